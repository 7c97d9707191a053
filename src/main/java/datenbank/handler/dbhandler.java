package datenbank.handler;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class dbhandler extends DBInput {
	public Connection getCon() throws Exception {
		return startConnection();
	}
	
	public void addCSV(File file) throws Exception {
		try {		
		 	// Each getCon call opens a separate connection, so the check and both imports each use
		 	// their own.
		 	if(!isInDB(file.getName(),getCon())) {
		 		System.out.println("CHECKUP: " + file.getName());
		 		insertCSV(file.getName(),file.getPath(),getCon());
				insertInSuper(file.getName(),file.getPath(),getCon());
		 	}
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	public boolean isInDB(String name, Connection con) throws Exception {
		try {
			Statement s = con.createStatement();
			ResultSet rs = s.executeQuery("select st.tablename  from sys.systables st LEFT OUTER join sys.sysschemas ss on (st.schemaid = ss.schemaid) where ss.schemaname ='APP'");
			while(rs.next()) {
				// Derby lists names in stored upper case, so the file name is compared ignoring case.
				if(rs.getString(1).equalsIgnoreCase(name)) {
					System.out.println("ERROR: TABLE ALREADY EXISTS");
					return true;
				}
			}
			return false;
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return false;
	}
	
	/**
	 * Drops every table in schema APP, including SUPER.
	 */
	public void clearAllTables(Connection con) throws Exception {
		try {
			Statement s = con.createStatement();
			ResultSet rs = s.executeQuery("select st.tablename  from sys.systables st LEFT OUTER join sys.sysschemas ss on (st.schemaid = ss.schemaid) where ss.schemaname ='APP'");
			while(rs.next()) {
				clearTable(rs.getString(1), con);
			}
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
		
	}
}
