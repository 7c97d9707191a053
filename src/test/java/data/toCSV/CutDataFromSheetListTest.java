/*
 * Checks the spreadsheet import: sheets are built in memory with the helpers below, then handed to
 * CutDataFromSheetList, and the test inspects the CSV file it writes and the Derby tables it
 * fills. The helpers sheet, day and column are static and public, so the DBOutput and dbhandler
 * tests reuse them. The database is emptied once before all tests here, so each test starts
 * without tables from earlier runs.
 */
package data.toCSV;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import datenbank.handler.DBOutput;
import datenbank.handler.dbhandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CutDataFromSheetListTest {
	/**Builds a sheet in the layout of the README: a String cell, an Integer a number cell, null an empty cell.<br/>
	 * @param rows	the rows of the sheet, from column A on; a null row is left out as a gap
	 */
	public static XSSFSheet sheet(String name, Object[]... rows) {
		// Each call makes its own workbook, so sheets from two calls never share one.
		XSSFSheet sheet = new XSSFWorkbook().createSheet(name);
		for(int i = 0; i < rows.length; i++) {
			if(rows[i] == null) {
				continue;
			}
			// The row index is the array index, so a null entry leaves an empty row number in the
			// sheet instead of shifting later rows up.
			XSSFRow row = sheet.createRow(i);
			for(int j = 0; j < rows[i].length; j++) {
				// An Integer becomes a number cell; any other non-null value is cast to String, so
				// another type throws ClassCastException.
				if(rows[i][j] instanceof Integer) {
					row.createCell(j).setCellValue((Integer) rows[i][j]);
				} else if(rows[i][j] != null) {
					row.createCell(j).setCellValue((String) rows[i][j]);
				}
			}
		}
		return sheet;
	}

	/**The header row that starts a day.*/
	public static Object[] day(String date) {
		// The first cell holds the date and, optionally, a weekday after a space; the other cells
		// are the column labels.
		return new Object[] {date, "TIME", "INITIALS", "HOURS", "MINS", "CLIENT", "TYPE", "TICKET", "COMMENT"};
	}

	/**The values of one column of all rows.*/
	public static List<String> column(ResultSet rs, String col) throws Exception {
		List<String> values = new ArrayList<String>();
		// Reads the result set to its end, so it can't be read again afterwards.
		while(rs.next()) {
			values.add(rs.getString(col));
		}
		return values;
	}

	/**
	 * Mixes the cases the import must skip: a row with only the marker, an empty row and a missing
	 * row. The second day has no weekday and no cell in the eighth column.
	 */
	private static XSSFSheet march() {
		return sheet("March",
				day("2021.03.15 Monday"),
				new Object[] {null, "TIME", "ab", 1, 30, "Acme", "Support", "T-1", "Call"},
				new Object[] {null, "TIME"},
				new Object[] {},
				day("2021.03.16"),
				new Object[] {null, "TIME", "cd", 9, 5, "Beta", "Dev", null, "Fix"},
				null,
				new Object[] {null, "TIME", "cd", 2, 0, "Beta", "Dev", "T-2", "Review"});
	}

	@BeforeAll
	static void emptyDatabase() throws Exception {
		dbhandler handler = new dbhandler();
		handler.clearAllTables(handler.getCon());
	}

	@Test
	void writesTheEntriesOfASheetToItsCSVFile() throws Exception {
		// The expected lines show the conversion: dots in the date become dashes, hours and
		// minutes form a time such as 9:05, text is upper-cased, an empty cell becomes NULL and
		// the weekday is kept as written. The file is named from the first four letters of the
		// sheet and the year.
		new CutDataFromSheetList(List.of(march()));
		assertEquals(List.of(
				"2021-03-15;1:30;AB;1;30;ACME;SUPPORT;T-1;CALL;Monday;;;;",
				"2021-03-16;9:05;CD;9;5;BETA;DEV;NULL;FIX;;;;;",
				"2021-03-16;2:00;CD;2;0;BETA;DEV;T-2;REVIEW;;;;;"),
				Files.readAllLines(Path.of("CSV", "Marc_2021")));
	}

	@Test
	void importsASheetOnceIntoItsTableAndSuperAndClosesItsConnections() throws Exception {
		Connection con = new dbhandler().getCon();
		String transactions = "SELECT XID FROM SYSCS_DIAG.TRANSACTION_TABLE";
		// Derby lists its open transactions in SYSCS_DIAG.TRANSACTION_TABLE, so an equal count
		// after two imports means neither leaves a transaction open.
		int open = column(con.createStatement().executeQuery(transactions), "XID").size();
		new CutDataFromSheetList(List.of(march()));
		new CutDataFromSheetList(List.of(march()));
		assertEquals(open, column(con.createStatement().executeQuery(transactions), "XID").size());
		DBOutput output = new DBOutput();
		// Importing the same sheet twice still gives three rows in each table.
		assertEquals(List.of("AB", "CD", "CD"), column(output.returnRS("MARC_2021", con), "INITIALS"));
		assertEquals(List.of("AB", "CD", "CD"), column(output.returnRS("SUPER", con), "INITIALS"));
	}

	@Test
	void throwsOnASheetWithoutDate() {
		// There is no date header row before the entry.
		XSSFSheet sheet = sheet("Nodate", new Object[] {null, "TIME", "ab", 1, 30, "Acme", "Support", "T-1", "Call"});
		assertThrows(Exception.class, () -> new CutDataFromSheetList(List.of(sheet)));
	}
}
