/*
 * Runs the terms-of-use step. It shows a TermActor, opens the full-text popup on request and, on
 * agreement, stores the choice and moves to the download screen. The atlas is loaded in the
 * constructor and freed in dispose, while show builds the stage, root group and TermActor and hide
 * tears them down. For this reason resize needs show to have run first. Agreement comes either
 * from the agree button with the checkbox ticked or from the detail popup's agree, and both end in
 * proceed(true). An agree with the checkbox unticked swaps the TermActor for the need-agree notice
 * until the notice is confirmed.
 */
package com.garmenia.wansa3_tw.ui.term;

import android.content.ComponentName;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmenia.android.NetworkUtils;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.logic.userinfo.UserInfoUpdater;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;

public class TermScreen  extends BaseScreen implements TermPopupCallback, TermResultCallback, TermPopupDismissCallback
{

	private Stage stage = null;
	private Group root = null;

	private TermActor termActor = null;

	private TermNeedAgreePopupActor popupActor = null;

	TermDetailPopup detailPopup = null;

	private TextureAtlas atlas = null;

	/**
	 * When true, the next resize tries to start the push app before proceeding, and resize clears
	 * it.
	 */
	private boolean pendingPushInstall = false;
	/**
	 * Set once the push app's activity has been started, so that a later resize proceeds with
	 * agreement.
	 */
	private boolean pushLaunched = false;

	public TermScreen(BaseGame game)
	{
		super(game, "TermScreen");
		// Loaded once per screen and shared by every TermActor and notice built across show calls.
		// It is freed only in dispose.
		atlas = new TextureAtlas(Gdx.files.internal("data/textures/term/term.txt"), Gdx.files.internal("data/textures/term"));

	}

	private void setPopupVisible(boolean visible)
	{
		// The notice is built on first use and kept, so later swaps reuse it.
		if (popupActor == null)
		{
			popupActor = new TermNeedAgreePopupActor(this, atlas);
		}
		if (visible)
		{
			termActor.setTouchable(Touchable.disabled);
		    // This literal equals TermNeedAgreePopupActor.TAG. The check stops a repeated request
		    // from adding the notice twice.
		    if (root.findActor("TermNeedAgreePopupActor")==null)
		    {
		        popupActor.show();
				root.addActor(popupActor);
				root.removeActor(termActor);
            }
		}
		else
		{
			termActor.setTouchable(Touchable.enabled);
            // Reverses the swap: the notice leaves the group, and the TermActor returns and takes
            // touches again.
            root.removeActor(popupActor);
			root.addActor(termActor);
		}
	}

	private void createStage()
	{
		// The stage is created with zero size, and resize then sets the viewport from the surface
		// dimensions.
		stage = new Stage(0, 0, false, batch);
		stage.setCamera(camera);
		root = new Group();
		stage.addActor(root);

		termActor = new TermActor(this, atlas);
	}

	private void showTermActor()
	{
		root.addActor(termActor);
	}

	private void clearStage()
	{
		if (stage != null)
		{
			stage.clear();
		}
	}

	private void showDetailPopup()
	{
		// The detail popup is built from Android views, so it is posted through the host rather
		// than built here.
		MainGame.host.postTask(new TermShowDetailRunnable(this));
	}

	private void fetchTermData()
	{
		// User info is refreshed only when the network check passes, and the result goes to
		// TermIgnoringCallback. The caller runs saveAgreement whatever this does.
		if(NetworkUtils.checkNetworkWithToast(BaseApplication.getAppContext(), true, null, true))
		{
			UserInfoUpdater updater = new UserInfoUpdater();
			updater.setHandler(new TermIgnoringCallback(this));

			updater.updateUserInfo();
		}
	}

	private void saveAgreement()
	{
		AppPreferences.getInstance().putBoolean("keyTermAgree", true);
		// The preference is written before the screen switch, so the stored agreement is in place
		// when the download screen starts.
		game.setScreen(new DownloadScreen(game, null));
	}

	@Override public void onAgree()
	{
		showDetailPopup();
	}

	@Override public void update(float theta) {
		super.update(theta);
	}

	@Override public void onResult(boolean agree)
	{
		// Sends the detail popup's result down the same path as the agree button; the second
		// argument is not read there.
		onPushChecked(agree, termActor.getPushInstallCheck());
	}

	@Override public void onPushChecked(boolean agree, boolean installPushApp)
	{
		// An unticked checkbox arrives as false and brings up the need-agree notice instead of
		// proceeding.
		if (agree) {
			proceed(true);
		}
		else {
			setPopupVisible(true);
		}
	}



	@Override public void onPopupDismissed()
	{
		setPopupVisible(false);
	}

	public void proceed(boolean agree)
	{
		// The detail popup may still be open when agreement arrives another way, so it is closed
		// first. After its own agree it reports not showing.
		if (detailPopup != null && detailPopup.isShowing()) {
			detailPopup.dismiss();
		}

		if (agree) {
			fetchTermData();
			saveAgreement();
		}
	}

	@Override
	public boolean isTransparent()
	{
		// When the notice is up, it is taken down and the TermActor is restored as a side effect,
		// and true is returned. Otherwise the result is false.
		if (root.findActor(TermNeedAgreePopupActor.TAG)!=null)
		{
			setPopupVisible(false);
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		if (atlas != null)
		{
			atlas.dispose();
			atlas = null;
		}
	}

	@Override public void hide()
	{
		super.hide();

		// The TermActor and stage are rebuilt on the next show, and the detail popup on the next
		// detail request.
		clearStage();

		if (termActor != null)
		{
			termActor.dispose();
			termActor = null;
		}
		if (stage !=null)
		{
			stage.dispose();
			stage =null;
		}
		if (detailPopup != null)
		{
			detailPopup.destroy();
			detailPopup = null;
		}
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);

		final GLCommon gl = Gdx.gl;
		// The frame is cleared to white before the stage draws on top of it.
		gl.glClearColor(1, 1, 1, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (stage  != null)
		{
			stage.act(delta);
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);

		// The true flag keeps the aspect ratio when the stage is fitted to the new size.
		stage.setViewport(width, height, true);

		root.setWidth(width);
		root.setHeight(height);

		termActor.setWidth(width);
		termActor.setHeight(height);

		// A pending push install is handled once. If the app is installed, it is launched and this
		// returns early, so proceeding waits for a later resize. Otherwise the screen proceeds at
		// once.
		if (pendingPushInstall)
		{
			pendingPushInstall = false;
			if (AppUtils.isPackageInstalled(BaseApplication.getAppContext(), "com.garmenia.smartpush"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, null);
				intent.setComponent(new ComponentName("com.garmenia.smartpush", "com.garmenia.smartpush.PushActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				MainGame.host.getActivity().startActivity(intent);
				pushLaunched = true;
				return;
			}
			else
			{
				proceed(true);
			}
		}

		// After the push app was launched, this later resize proceeds with agreement.
		if (pushLaunched)
		{
			proceed(true);
		}
	}

	@Override
	public void show()
	{
		super.show();

		createStage();
		showTermActor();

		Gdx.input.setInputProcessor(stage);
	}

}
