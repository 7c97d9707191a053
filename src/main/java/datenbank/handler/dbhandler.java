/*
 * Loads CSV files into the embedded database once each: addCSV opens a connection, asks isInDB
 * whether a table of the file's name exists, and only if not runs insertCSV, then insertInSuper.
 * clearAllTables drops every table of the APP schema. addCSV, isInDB and clearAllTables print
 * errors rather than throwing them.
 */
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
		try (Connection con = getCon()) {		
		 	// The check and both imports share one connection, which is closed at the end.
		 	if(!isInDB(file.getName(),con)) {
		 		System.out.println("CHECKUP: " + file.getName());
		 		insertCSV(file.getName(),file.getPath(),con);
				insertInSuper(file.getName(),file.getPath(),con);
		 	}
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * A failed query prints its error and yields false, so addCSV then goes on to import.
	 */
	public boolean isInDB(String name, Connection con) throws Exception {
		try (Statement s = con.createStatement()) {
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
	
	public void clearAllTables(Connection con) throws Exception {
		try (Statement s = con.createStatement()) {
			ResultSet rs = s.executeQuery("select st.tablename  from sys.systables st LEFT OUTER join sys.sysschemas ss on (st.schemaid = ss.schemaid) where ss.schemaname ='APP'");
			while(rs.next()) {
				// clearTable prints a failed drop itself, so the loop goes on with the next name.
				clearTable(rs.getString(1), con);
			}
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
		
	}
}
