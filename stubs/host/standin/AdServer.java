package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the ad SDK's servers, on the game server's port: the campaign list, participation,
 * installation report and rewards of the offer wall (paths under /AdPOPcorn/2 and /adpopcorn/2),
 * and the tracker's calls (under /v1/). The answers come from the campaigns and rewards kept here.
 */
public class AdServer {
	static final String MEDIA = "/AdPOPcorn/2/api/Media/MediaService.svc/";

	/** One campaign; status 0 = not joined, 50 = joined, 125 = mission done. */
	public static class Campaign {
		public String authKey, campaignKey, name, rewardName = "코인";
		public int badgeType, quantity, status;
		public boolean complete;
	}

	/** One reward won and not yet given to the app. */
	static class Reward {
		String itemKey, itemName, campaignTitle;
		int quantity;
	}

	private final GameServer server;
	public final List<Campaign> campaigns = Collections.synchronizedList(new ArrayList<Campaign>());
	private final Map<String, Reward> rewards = new LinkedHashMap<String, Reward>();
	/** The tracker calls received (path and form body), oldest first. */
	public final List<String> trackerCalls = Collections.synchronizedList(new ArrayList<String>());
	private int nextReward = 1;

	public AdServer(GameServer server) {
		this.server = server;
		server.add(MEDIA, x -> media(x));
		server.add("/AdPOPcorn/2/redirect/", x -> {
			Campaign c = byPtid(x.getRequestURI().getPath().substring("/AdPOPcorn/2/redirect/".length()));
			if (c != null && c.status == 50 && c.badgeType != 7)
				c.status = 125;
			json(x, "{\"Result\":" + (c != null) + "}");
		});
		server.add("/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode", x -> {
			String q = new String(Base64.getDecoder().decode(GameServer.query(x).get("q")), StandardCharsets.UTF_8);
			Campaign c = null;
			for (String pair : q.split("&"))
				if (pair.startsWith("ptid="))
					c = byPtid(pair.substring(5));
			boolean ok = c != null && c.status == 50;
			if (ok)
				c.status = 125;
			json(x, "{\"Result\":" + ok + ",\"ResultCode\":\"" + (ok ? "1" : "5500") + "\",\"ResultMsg\":\"\"}");
		});
		server.add("/v1/", x -> {
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = x.getRequestURI().getPath();
			trackerCalls.add(path + " " + body);
			if (path.endsWith("conversion/GetReferral"))
				json(x, "{\"Result\":true,\"Data\":{\"conversion_key_list\":\"[]\",\"referralKey\":\"" + trackerCalls.size()
						+ "\",\"user_no\":\"" + trackerCalls.size() + "\"}}");
			else if (path.endsWith("Campaign/GetSchedule"))
				json(x, "{\"Result\":true,\"Data\":[]}");
			else if (path.endsWith("Campaign/Complete"))
				json(x, "{\"Result\":true,\"Data\":{\"conversion_result\":[]}}");
			else
				json(x, "{\"Result\":true}");
		});
	}

	/** Points the ad SDK's server settings at this server. */
	public void point() {
		AdPOPcornSDK.liveHost = server.url();
		AdPOPcornSDK.stagingHost = server.url();
		ADBrixTracer.domain = server.url() + "/v1/";
	}

	public Campaign addCampaign(String name, int badgeType, int quantity) {
		Campaign c = new Campaign();
		c.name = name;
		c.badgeType = badgeType;
		c.quantity = quantity;
		c.campaignKey = "ck" + (campaigns.size() + 1);
		c.authKey = "auth" + (campaigns.size() + 1);
		campaigns.add(c);
		return c;
	}

	/** The campaign is done: its reward waits for the app (GetClientRewardItems) until given. Returns its key. */
	public String win(Campaign c) {
		c.complete = true;
		Reward r = new Reward();
		r.itemName = c.rewardName;
		r.campaignTitle = c.name;
		r.quantity = c.quantity;
		synchronized (rewards) {
			r.itemKey = "r" + nextReward++;
			rewards.put(r.itemKey, r);
		}
		return r.itemKey;
	}

	private Campaign byAuth(String auth) {
		synchronized (campaigns) {
			for (Campaign c : campaigns)
				if (c.authKey.equals(auth))
					return c;
		}
		return null;
	}

	private Campaign byPtid(String ptid) {
		return ptid != null && ptid.startsWith("pt-") ? byAuth(ptid.substring(3)) : null;
	}

	private void media(HttpExchange x) throws IOException {
		String call = x.getRequestURI().getPath().substring(MEDIA.length()).toLowerCase();
		Map<String, String> q = GameServer.query(x);
		if (call.equals("getcampaignlist")) {
			StringBuilder sb = new StringBuilder("{\"Result\":true,\"IsTest\":false,\"CampaignList\":[");
			synchronized (campaigns) {
				for (int i = 0; i < campaigns.size(); i++) {
					Campaign c = campaigns.get(i);
					sb.append(i > 0 ? "," : "").append("{\"AuthKey\":\"").append(c.authKey).append("\",\"CampaignKey\":\"")
							.append(c.campaignKey).append("\",\"CampaignName\":\"").append(c.name)
							.append("\",\"RewardInfo\":\"").append(c.quantity).append(' ').append(c.rewardName)
							.append("\",\"BadgeType\":").append(c.badgeType).append(",\"IsComplete\":").append(c.complete)
							.append(",\"LinkedURL\":\"").append(server.url()).append("/AdPOPcorn/2/page/").append(c.campaignKey)
							.append("?a=1\",\"RewardItems\":[{\"ItemName\":\"").append(c.rewardName).append("\",\"Quantity\":\"")
							.append(c.quantity).append("\",\"ItemKey\":\"").append(c.campaignKey).append("\"}]}");
				}
			}
			json(x, sb.append("]}").toString());
			return;
		}
		Campaign c = call.equals("getparticipationinfo") ? byAuth(q.get("authKey")) : byPtid(q.get(call.equals("getrewardeditem") ? "tpid" : "authKey"));
		if (call.equals("getparticipationinfo") || call.equals("participateevent")) {
			if (c != null && call.equals("participateevent") && c.status == 0)
				c.status = 50;
			json(x, c == null ? "{\"Result\":false,\"ResultCode\":404,\"ResultMsg\":\"no campaign\",\"RedirectURL\":\"\"}"
					: "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\",\"Auth\":\"pt-" + c.authKey + "\",\"Status\":" + c.status
							+ ",\"RedirectURL\":\"" + server.url() + "/AdPOPcorn/2/redirect/pt-" + c.authKey + "\"}");
		} else if (call.equals("getrewardeditem")) {
			boolean ok = c != null && c.status == 125 && !c.complete;
			String key = "";
			if (ok)
				key = win(c);
			json(x, "{\"Result\":" + ok + ",\"ResultCode\":\"" + (ok ? 1 : 2000) + "\",\"ResultMsg\":\"\",\"Item\":{\"ImageURL\":\"\",\"ItemName\":\""
					+ (ok ? c.rewardName : "") + "\",\"ItemKey\":\"" + key + "\",\"Quantity\":\"" + (ok ? c.quantity : 0) + "\"}}");
		} else if (call.equals("getclientrewarditems")) {
			StringBuilder sb = new StringBuilder("{\"Result\":true,\"CampaignKey\":\"\",\"Items\":[");
			synchronized (rewards) {
				int i = 0;
				for (Reward r : rewards.values())
					sb.append(i++ > 0 ? "," : "").append("{\"ItemKey\":\"").append(r.itemKey).append("\",\"ItemName\":\"")
							.append(r.itemName).append("\",\"CampaignTitle\":\"").append(r.campaignTitle).append("\",\"Quantity\":")
							.append(r.quantity).append('}');
			}
			json(x, sb.append("]}").toString());
		} else if (call.equals("didgiverewarditem")) {
			boolean ok;
			synchronized (rewards) {
				ok = rewards.remove(q.get("itemKey")) != null;
			}
			json(x, "{\"Result\":" + ok + ",\"ResultCode\":" + (ok ? 0 : 1) + ",\"ResultMsg\":\"\"}");
		} else {
			x.sendResponseHeaders(404, -1);
		}
	}

	static void json(HttpExchange x, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.sendResponseHeaders(200, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}
}
