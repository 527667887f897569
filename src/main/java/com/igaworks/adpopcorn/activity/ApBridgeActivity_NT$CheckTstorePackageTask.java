/*
 * Checks, off the UI thread, whether any installed package's name contains a fixed T store
 * identifier. It then either starts ApBridgeActivity_NT$GetParticipationInfoTask or asks the
 * activity to show its T store alert. It shares two things with the owning activity: the
 * doingCheckTstorePackageTask busy flag, which onPreExecute raises and onPostExecute clears, and
 * the tstoreCheckProgDialog, which it creates if needed, shows and dismisses. The background step
 * only records retVal and packageCheckException, which onPostExecute reads on the main thread.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class ApBridgeActivity_NT$CheckTstorePackageTask extends AsyncTask<String, Void, Void>
{
    final ApBridgeActivity_NT activity;
    private String TAG;
    private Context context;
    /**
     * Set when listing installed applications throws; onPostExecute then shows the failure popup
     * and ignores retVal.
     */
    private boolean packageCheckException;
    private boolean retVal;

    public ApBridgeActivity_NT$CheckTstorePackageTask(ApBridgeActivity_NT activity, Context context)
    {
        super();
        this.activity = activity;
        this.TAG = "CheckTstorePackageTask";
        this.context = context;
        this.packageCheckException = false;
        this.retVal = false;
    }

    protected Void doInBackground(String[] params)
    {
        // Looks for the T store client among the installed packages
        try {
        List<ApplicationInfo> installedApplications = this.activity.getPackageManager().getInstalledApplications(0);
        int size = installedApplications.size();
        for(int i = 0; i < size; i++) {
            // This is a substring match, so a package whose name merely contains the identifier
            // also counts; the loop stops at the first hit.
            if(installedApplications.get(i).packageName.indexOf("com.skt.skaf.A000Z00040") == -1) {
                continue;
            }

            this.retVal = true;
            break;
        }
        } catch (Exception e) {
            e.printStackTrace();
            this.packageCheckException = true;
        }

        return null;
    }

    protected void onPostExecute(Void result)
    {
        this.activity.doingCheckTstorePackageTask = false;
        if(this.packageCheckException) {
            // The dialog is dismissed on both branches, so it never stays up after the check ends.
            if((this.activity.tstoreCheckProgDialog != null) && (this.activity.tstoreCheckProgDialog.isShowing())) {
                this.activity.tstoreCheckProgDialog.dismiss();
            }

            this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_default, true);
        }
        else {
            Log.d(this.TAG, "CheckTstorePackageTask >> retVal = " + this.retVal);
            if((this.activity.tstoreCheckProgDialog != null) && (this.activity.tstoreCheckProgDialog.isShowing())) {
                this.activity.tstoreCheckProgDialog.dismiss();
            }

            if(this.retVal) {
                // Starts no second participation-info task while one is already running, going by
                // the flag that task keeps on the activity.
                if(this.activity.doingGetParticipationInfoTask) {
                    return;
                }

                new ApBridgeActivity_NT$GetParticipationInfoTask(this.activity, this.activity.mContext, this.activity.getParticipationInfoUrl + this.activity.auth).execute(new String[0]);
            }
            else {
                this.activity.makeTstoreAlertDialog();
            }
        }
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        this.activity.doingCheckTstorePackageTask = true;
        // The context must be an Activity or this cast throws; a finishing activity gets no
        // dialog, though the busy flag above is already set.
        if(!((Activity)this.context).isFinishing()) {
            if(this.activity.tstoreCheckProgDialog == null) {
                this.activity.tstoreCheckProgDialog = new ProgressDialog(this.context);
            }

            this.activity.tstoreCheckProgDialog.setMessage(this.activity.jsonParser.loading);
            this.activity.tstoreCheckProgDialog.setIndeterminate(false);
            this.activity.tstoreCheckProgDialog.setProgressStyle(0);
            this.activity.tstoreCheckProgDialog.setCancelable(false);
            // A failure to show the dialog is only logged, and the package check still runs
            // without it.
            try {
                this.activity.tstoreCheckProgDialog.show();
                return;
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
