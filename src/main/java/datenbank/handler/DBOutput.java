package datenbank.handler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import user.output.OutputToPDF;

public class DBOutput{

	/**<b>CCOL</b>: <u>C</u>hoose <u>Col</u>umn <br/>
	 * GET everything (SELECT *) A ROW (/get row <> data) and columns. Additionally it chooses the search criteria (Crit)
	 * <br/>
	 * It returns a ResultSet out of the database. A critern could be "INITIALS" in the colum.
	 * <br/>
	 * The search criteria is put out in ascending order by the date order.
	 * @param table 	The name of the existing table in the database.
	 * @param col		The column of the row where the criteria is found. 
	 * @param crit		The name of the criteria the return should match, it needs to match the data of the column.
	 * @param con		The connection of the database.
	 * @return	ResultSet
	 * @throws Exception
	 */
	public ResultSet getCCol(String table, String col, String crit, Connection con) throws Exception {
		try {
			// Table and column names can't be bound as parameters, so they are quoted into the
			// text; only the value is bound.
			String ccol = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY Datum ASC",quoteIdentifier(table), quoteIdentifier(col));
			PreparedStatement pccol = con.prepareStatement(ccol);
			pccol.setString(1, crit);
			return pccol.executeQuery();
		}catch(Exception e) {
			System.out.println(e.getMessage());
			// Returns null on any error, so callers must check before reading rows.
			return null;
		}
	}
	
	/**In contrast to {@link #getCCol(String, String, String, Connection)}
	 * this method is limiting the returned data to a date range.
	 * @param table 	The name of the existing table in the database.
	 * @param col		The column of the row where the criteria is found. 
	 * @param crit		The name of the criteria the return should match, it needs to match the data of the column.
	 * @param start  	As a Date-format to define the begin of the search in the range
	 * @param end    	As a Date-format to define the end of the search in the range
	 * @param con		The connection of the database.
	 * @return	ResultSet
	 * @throws Exception
	 */
	public ResultSet getCCol(String table, String col, String crit, String start, String end, Connection con) throws Exception{
		// Both bounds are inclusive; the strings must be in a form Derby can cast to DATE, such as
		// 2021-03-15.
		try {	String ccol = String.format("SELECT * FROM %s WHERE %s = ? AND Datum >= CAST(? AS DATE) AND Datum <= CAST(? AS DATE) ORDER BY Datum ASC",quoteIdentifier(table), quoteIdentifier(col));
		PreparedStatement pccol = con.prepareStatement(ccol);
		pccol.setString(1, crit);
		pccol.setString(2, start);
		pccol.setString(3, end);
		return pccol.executeQuery();
		}catch(Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	/**Returns a specific period from the Super table 
	 * @param start		A String to define the start of the period.
	 * @param end		A String to define the end of the period.
	 * @param con		The connection of the database.
	 * @return	ResultSet
	 * @throws Exception
	 */
	public ResultSet period(String start, String end, Connection con) throws Exception{
		try {
			String per = "SELECT * FROM SUPER WHERE Datum >= CAST(? AS DATE) AND Datum <= CAST(? AS DATE) ORDER BY Datum ASC";
			PreparedStatement pper = con.prepareStatement(per);
			pper.setString(1, start);
			pper.setString(2, end);
			return pper.executeQuery();
			}catch(Exception e) {
				System.out.println(e.getMessage());
				return null;
			}
	}
	
	/**Creates a sum of every time spent during a period, but it groups the times per employee. It returns only those who worked during the chosen period.<br/>
	 * @param table		As the name of the table.
	 * @param start  	As a Date-format to define the begin of the search in the range.
	 * @param end    	As a Date-format to define the end of the search in the range.
	 * @param con		The connection of the database.
	 * @return	ResultSet
	 * @throws Exception
	 */
	public ResultSet timePerPerson(String table, String start, String end, Connection con) throws Exception {
		try {
			// Sums each row's Time value as minutes since midnight, so 1:30 counts as 90; people
			// with no rows in the range are left out.
			String tpp = String.format("SELECT INITIALS,SUM({fn TIMESTAMPDIFF(SQL_TSI_MINUTE,CAST('0:00:00' AS TIME), Time)}) AS TIME2 FROM %s WHERE Datum >= CAST(? AS DATE) AND Datum <= CAST(? AS DATE) GROUP BY INITIALS",quoteIdentifier(table));
			PreparedStatement ptpp = con.prepareStatement(tpp);
			ptpp.setString(1, start);
			ptpp.setString(2, end);
			return ptpp.executeQuery();
		}catch(Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	//Prints every row of the table to the console
	public void returnTable(String tablename, Connection con) throws Exception {
		try {
			String stablename = tablename.toUpperCase();
			String retable = String.format("SELECT * FROM %s ORDER BY Datum DESC",quoteIdentifier(stablename));
			PreparedStatement pretable = con.prepareStatement(retable);
			ResultSet rs = pretable.executeQuery();
			while(rs.next()) {
				String date = rs.getString("Datum");
				String time = rs.getString("Time");
				String init = rs.getString("INITIALS");
				int hours = rs.getInt("Hours");
				int mins = rs.getInt("Mins");
				String client = rs.getString("Client");
				String type = rs.getString("Type");
				String ticket = rs.getString("Ticket");
				String com = rs.getString("Comment");
				String day = rs.getString("Tag");
				System.out.println(date + " " + time + " " + init + " " + hours + " " + mins + " " + client + " " + type + " " + ticket + " " + com + " " + day );
			}
			pretable.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * con is unused; the result set is handed on as it is.
	 */
	public void returnTable(ResultSet rs , Connection con) throws Exception {
		OutputToPDF pdf = new OutputToPDF();
		pdf.takeResultSet(rs);
	}
	
	public ResultSet returnRS(String tablename, Connection con) throws Exception {
		try {
			String stablename = tablename.toUpperCase();
			String retable = String.format("SELECT * FROM %s ORDER BY Datum ASC",quoteIdentifier(stablename));
			PreparedStatement pretable = con.prepareStatement(retable);
			return pretable.executeQuery();
		}catch(Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	private static String quoteIdentifier(String name) {
		return "\"" + name.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
	}
}
