/* Stand-in for the tracker SDK's impression DAO factory: "session_" keys count per session, the others for good. */
package com.igaworks.adbrixtracersdk.db;

public class CPEImpressionDAOFactory {
	private static final AbstractCPEImpressionDAO persistent = new AbstractCPEImpressionDAO() {
		protected String prefsName() {
			return "cpeImpression";
		}
	};

	public static AbstractCPEImpressionDAO getImpressionDAO(String scheme, String key) {
		return key != null && key.startsWith("session") ? CPESessionImpressionDAO.getInstance() : persistent;
	}
}
