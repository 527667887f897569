package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the game server's notice list (AppConfig.getNoticeUrl(), read by NoticeChecker and,
 * with &archive=Y&includeBody=Y, by NoticeLoadTask). It lists the notices a run gives it: the title
 * check gets those whose period includes today, the archive gets all of them, with their bodies when
 * includeBody=Y.
 */
public class NoticeList implements HttpHandler {
	public static final String PATH = "/app/wansa3_tw/notice/notice_list.jsp";

	/** One notice, in the fields NoticeParser reads. A null field is left out of the XML. */
	public static class Notice {
		public int seq, type;
		public String title, content, body, linkUrl, updateVersion, updateVersionName, osVersion;
		/** yyyy-MM-dd */
		public String startDate, endDate;
		public String closedOpt, provide, required;

		public Notice(int seq, int type, String title, String content, String linkUrl) {
			this.seq = seq;
			this.type = type;
			this.title = title;
			this.content = content;
			this.linkUrl = linkUrl;
		}
	}

	public final List<Notice> notices = Collections.synchronizedList(new ArrayList<Notice>());

	@Override
	public void handle(HttpExchange x) throws IOException {
		String query = x.getRequestURI().getRawQuery() == null ? "" : "&" + x.getRequestURI().getRawQuery() + "&";
		boolean archive = query.contains("&archive=Y&"), withBody = query.contains("&includeBody=Y&");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><notices>");
		synchronized (notices) {
			for (Notice n : notices) {
				if (!archive && ((n.startDate != null && today.compareTo(n.startDate) < 0)
						|| (n.endDate != null && today.compareTo(n.endDate) > 0))) {
					continue;
				}
				xml.append("<notice>");
				tag(xml, "seq", String.valueOf(n.seq));
				tag(xml, "type", String.valueOf(n.type));
				tag(xml, "title", n.title);
				tag(xml, "content", n.content);
				tag(xml, "body", withBody ? n.body : null);
				tag(xml, "linkURL", n.linkUrl);
				tag(xml, "updateVersion", n.updateVersion);
				tag(xml, "updateVersionName", n.updateVersionName);
				tag(xml, "osVersion", n.osVersion);
				tag(xml, "expsStartDate", n.startDate);
				tag(xml, "expsEndDate", n.endDate);
				tag(xml, "closedOPT", n.closedOpt);
				tag(xml, "provide", n.provide);
				tag(xml, "required", n.required);
				xml.append("</notice>");
			}
		}
		byte[] body = xml.append("</notices>").toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(200, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void tag(StringBuilder xml, String name, String value) {
		if (value != null) {
			xml.append('<').append(name).append('>')
					.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(name).append('>');
		}
	}
}
