package datenbank.handler;

import application.refactor.CreatePath;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import org.apache.derby.jdbc.EmbeddedDriver;

public class DBInput {
	/**Starts the Connection with the derby-Database <br/>
	 * @return Connection
	 * @throws Exception
	 */
	public Connection startConnection() throws Exception {
		CreatePath path = new CreatePath();

		DriverManager.registerDriver(new EmbeddedDriver());
		// create=true makes the embedded database on first connect; each call opens a new
		// connection.
		Connection con = DriverManager.getConnection
				("jdbc:derby:" + 
						path.createDBPathString() +
						";" + "databaseName=database;create=true");
		System.out.println("--- Data Base accessed ---");
		return con;
		
	}
	
	/**Is used in {@link #insertCSV(String, String, Connection)} so that the csv can be injected. <br>
	 * <br/><br/>
	 * It is also called in the function {@linkplain #superTable(Connection) superTable}, it creates a table called "SUPER". 
	 * This table stores every inserted table and can be used for SELECT-statements or updates.<br/>
	 * If the creation is successful the method prints out a message. <br/>
	 * If something doesn't work the method prints out the error message.
	 * @param tablename    As the name of the created table
	 * @param con        As the connection with the database
	 */
	public void createDefaultTable(String tablename, Connection con) {
		// Errors, such as the table already existing, are only printed, so a second call for the
		// same name has no effect.
		try {
			//Code for generating the table
			String newtable =
					String.format("CREATE TABLE %s("
							+ "Datum DATE,"
							+ "Time TIME,"
							+ "INITIALS VARCHAR(30),"
							+ "Hours int,"
							+ "Mins int,"
							+ "Client VARCHAR(30),"
							+ "Type VARCHAR(30),"
							+ "Ticket VARCHAR(300),"
							+ "Comment VARCHAR(300),"
							+ "Tag VARCHAR(10),"
							+ "Column1 VARCHAR(300),"
							+ "Column2 VARCHAR(300),"
							+ "Column3 VARCHAR(300)"
							+ ")"
							,quoteIdentifier(tablename));
			PreparedStatement pnewtable = con.prepareStatement(newtable);
			pnewtable.execute();
			tablename = tablename.toUpperCase();
			System.out.println("table " + tablename + " successfully created");
			pnewtable.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**Makes sure that the metaData of the table "SUPER" is accessible and creates a table if it's missing.
	 * @param con		As the connection with the database.
	 * @throws Exception
	 */
	public void superTable(Connection con) throws Exception {
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// Derby stores unquoted names upper-case, so the lookup must use "SUPER".
			ResultSet rs = dbm.getTables(null, null, "SUPER", null);
			if(!rs.next()){			//looking for "SUPER"
				createDefaultTable("super",con);
			}else {
				System.out.println("SUPER has been found without issues");
			}
			rs.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**Works like {@linkplain #insertCSV(String, String, Connection) insertCSV}
	 * but this method inserts into the table "SUPER", which is created first if it's missing.
	 * @param tablename	As the name of the inserted table
	 * @param path		As the name of the file to be inserted
	 * @param con		As the connection with the database.
	 */
	public void insertInSuper(String tablename, String path, Connection con){
		try {
			superTable(con);
			//Code for inserting into the super table
			String insert  = "CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE (NULL,'SUPER',?,';',null,null,0)";
			PreparedStatement pinsert  = con.prepareStatement(insert);
			pinsert.setString(1, path);
			pinsert.execute();
			System.out.println("table SUPER successfully extended");
			pinsert.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**Insert into a table with the name of tablename the csv-file at the path path.
	 * <br/>
	 * Before inserting, the method {@link #createDefaultTable(String, Connection)} creates this table
	 * where the file gets saved. To fill up a table, the pre-existing procedure SYSCS_UTIL.SYSCS_IMPORT_TABLE is used. <br>
	 * When successful the method prints out a message. If it isn't it prints out the error message.
	 * @param tablename  	As the name of the inserted table
	 * @param path			As the name of the file to be inserted
	 * @param con			As the connection with the database.
	 * @throws Exception
	 */
	public void insertCSV(String tablename, String path, Connection con) throws Exception {
		createDefaultTable(tablename,con);
		//"Insert" case sensitive
		tablename = tablename.toUpperCase();
		try {	
			//Code for inserting into an existing table
			//Die 1 bedeutet, dass die Tabelle geleert wird.
			String insert  = "CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE (NULL,?,?,';',null,null,1)";
			PreparedStatement pinsert  = con.prepareStatement(insert);
			pinsert.setString(1, tablename);
			pinsert.setString(2, path);
			pinsert.execute();
			System.out.println("table " + tablename + " successfully filled");
			pinsert.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**Drops a table.<br/>
	 * 
	 * @param tablename  	As a String to choose the table.
	 * @param con			As the connection with the database.
	 * @throws Exception
	 */
	public void clearTable (String tablename, Connection con) throws Exception {
		try {	
			//Code for dropping a table
			String cleartable = String.format("DROP TABLE %s",quoteIdentifier(tablename));
			PreparedStatement pcleartable = con.prepareStatement(cleartable);
			pcleartable.execute();
			System.out.println("Table " + tablename + " successfully deleted");
			pcleartable.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	private static String quoteIdentifier(String name) {
		return "\"" + name.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
	}
	
}
