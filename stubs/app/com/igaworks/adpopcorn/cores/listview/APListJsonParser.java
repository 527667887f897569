/*
 * Stand-in for the ad SDK's list texts and flags (not in the repo). The texts come from the SDK's
 * own label table APLocationData where it has them; the rest are plain Korean texts.
 */
package com.igaworks.adpopcorn.cores.listview;

public class APListJsonParser {
	private static APListJsonParser instance;

	public String cType, check_again, completeInfo, copy_coupon, cpa_type, cpc_type, cpe_type, cpi_type, cpv_type,
			error, error_alert_close_btn, error_campaign_complete_msg, error_default,
			error_need_to_refresh_campaignlist, error_network_connection, get_reward_info_text,
			go_to_campaign_page, go_to_tstore, install_check, item_obtain, ivalid_redirect_url, like_type, loading,
			move, no_history_about_participation, notice, participate_check, refresh_string, rewardInfo1,
			reward_obatain_success, server_error_has_occurred, social_couponType, tweeter_type;

	private boolean test, pointEnable;
	private int integrationVersion = 7;

	public static APListJsonParser getAPListJsonParser() {
		if (instance == null)
			instance = new APListJsonParser();
		return instance;
	}

	public void setMessageByLocale() {
		APLocationData.setMessageByLocale();
		cType = text("cType", "참여하기");
		cpa_type = text("cpa_type", "가입하기");
		cpc_type = text("cpc_type", "방문하기");
		cpe_type = text("cpe_type", "실행하기");
		cpi_type = text("cpi_type", "설치하기");
		cpv_type = text("cpv_type", "시청하기");
		like_type = text("like_type", "좋아요");
		tweeter_type = text("tweeter_type", "팔로우");
		social_couponType = text("social_couponType", "");
		refresh_string = text("refresh_string", "새로고침");
		rewardInfo1 = text("rewardInfo1", "최대 ");
		completeInfo = text("completeInfo", "참여완료!");
		error_default = text("error_default", "문제가 발생했습니다. 다시 시도해 주세요.");
		error_network_connection = text("error_network_connection", "네트워크 연결 오류입니다.");
		error_alert_close_btn = text("error_alert_close_btn", "닫기");
		error_campaign_complete_msg = text("error_campaign_complete_msg", "이미 참여하셨습니다.");
		loading = text("noti_list_loading", "불러오는 중입니다.");
		check_again = "다시 확인해 주세요.";
		copy_coupon = "쿠폰 번호를 복사했습니다.";
		error = "오류";
		error_need_to_refresh_campaignlist = "목록을 새로고침해 주세요.";
		get_reward_info_text = "보상 받기";
		go_to_campaign_page = "캠페인 페이지로 이동합니다.";
		go_to_tstore = "T스토어로 이동합니다.";
		install_check = "설치 확인";
		item_obtain = "%s 획득!";
		ivalid_redirect_url = "이동할 주소가 올바르지 않습니다.";
		move = "이동";
		no_history_about_participation = "참여 기록이 없습니다.";
		notice = "알림";
		participate_check = "참여 확인";
		reward_obatain_success = "보상을 받았습니다.";
		server_error_has_occurred = "서버 오류가 발생했습니다.";
	}

	private static String text(String key, String fallback) {
		String s = (String) APLocationData.strings.get(key);
		return s != null ? s : fallback;
	}

	/** Set from the campaign list: a test list shows the test badge. */
	public void setIsTest(boolean test) {
		this.test = test;
	}

	public boolean isTest() {
		return test;
	}

	public void setIsPointEnable(boolean pointEnable) {
		this.pointEnable = pointEnable;
	}

	public boolean GetIsPointEnable() {
		return pointEnable;
	}

	public void setIntegrationVersion(int version) {
		integrationVersion = version;
	}

	public int getIntegrationVersion() {
		return integrationVersion;
	}
}
