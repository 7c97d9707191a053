/*
 * Checks the queries of DBOutput on two imported sheets: one of three entries on two days, one of
 * four entries on two days, seven rows in SUPER. The import runs once for the whole class into an
 * emptied database, and all tests share the static connection. The tests only read the tables, so
 * their order doesn't change the results; one of them also writes output.pdf.
 */
package datenbank.handler;

import static data.toCSV.CutDataFromSheetListTest.column;
import static data.toCSV.CutDataFromSheetListTest.day;
import static data.toCSV.CutDataFromSheetListTest.sheet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import data.toCSV.CutDataFromSheetList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class DBOutputTest {
	private static Connection con;
	private final DBOutput output = new DBOutput();

	@BeforeAll
	static void importTwoSheets() throws Exception {
		dbhandler handler = new dbhandler();
		con = handler.getCon();
		handler.clearAllTables(con);
		new CutDataFromSheetList(List.of(
				sheet("March",
						day("2021.03.15 Monday"),
						new Object[] {null, "TIME", "ab", 1, 30, "Acme", "Support", "T-1", "Call"},
						new Object[] {null, "TIME", "cd", 0, 45, "Beta", "Dev", "T-2", "Fix"},
						day("2021.03.16 Tuesday"),
						new Object[] {null, "TIME", "ab", 2, 5, "Acme", "Dev", "T-3", "Build"}),
				sheet("April",
						day("2021.04.01 Thursday"),
						new Object[] {null, "TIME", "ab", 0, 15, "Acme", "Dev", "T-4", "Test"},
						new Object[] {null, "TIME", "cd", 1, 0, "Beta", "Dev", "T-5", "Fix"},
						day("2021.04.02 Friday"),
						new Object[] {null, "TIME", "ab", 3, 0, "Acme", "Dev", "T-6", "Release"},
						new Object[] {null, "TIME", "ef", 0, 50, "Beta", "Support", "T-7", "Mail"})));
	}

	@Test
	void getCColGivesTheRowsOfAValueInDateOrder() throws Exception {
		// AB has one row on each of the four days, so date order gives all four dates; the
		// overload with two dates keeps both bounds.
		assertEquals(List.of("2021-03-15", "2021-03-16", "2021-04-01", "2021-04-02"),
				column(output.getCCol("SUPER", "INITIALS", "AB", con), "Datum"));
		assertEquals(List.of("2021-03-16", "2021-04-01"),
				column(output.getCCol("SUPER", "INITIALS", "AB", "2021-03-16", "2021-04-01", con), "Datum"));
		// A missing table gives null instead of an exception.
		assertNull(output.getCCol("NONE_2021", "INITIALS", "AB", con));
	}

	@Test
	void periodGivesTheRowsOfSuperWithinBothDates() throws Exception {
		// Gives the rows of every person, not only of one.
		assertEquals(List.of("2021-03-16", "2021-04-01", "2021-04-01"),
				column(output.period("2021-03-16", "2021-04-01", con), "Datum"));
	}

	@Test
	void timePerPersonSumsTheMinutesOfEachPersonInThePeriod() throws Exception {
		// TIME2 holds the summed minutes: AB has 1:30 and 2:05, that is 90 + 125 = 215; CD has 45.
		// The April rows lie after the end date.
		ResultSet rs = output.timePerPerson("SUPER", "2021-03-15", "2021-03-16", con);
		Map<String, Integer> minutes = new HashMap<String, Integer>();
		while(rs.next()) {
			minutes.put(rs.getString("INITIALS"), rs.getInt("TIME2"));
		}
		assertEquals(Map.of("AB", 215, "CD", 45), minutes);
	}

	@Test
	void returnTablePrintsAndReturnRSGivesAllRows() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Captures the console; the finally block restores it even when the call fails.
		System.setOut(new PrintStream(printed, true));
		try {
			// The lower-case name is expected to find the table SUPER.
			output.returnTable("super", con);
		} finally {
			System.setOut(console);
		}
		assertEquals(7, printed.toString().lines().filter(line -> line.startsWith("2021-")).count());
		// Hours 0 and minutes 50 are expected to print as 00:50:00, followed by the other values
		// separated by spaces.
		assertTrue(printed.toString().contains("2021-04-02 00:50:00 EF 0 50 BETA SUPPORT T-7 MAIL Friday"));
		assertEquals(List.of("2021-03-15", "2021-03-15", "2021-03-16", "2021-04-01", "2021-04-01", "2021-04-02", "2021-04-02"),
				column(output.returnRS("SUPER", con), "Datum"));
	}

	@Test
	void returnTableWritesAResultSetToThePDF() throws Exception {
		// Deleting the old file keeps a file from an earlier run from passing the check.
		new File("output.pdf").delete();
		output.returnTable(output.timePerPerson("SUPER", "2021-03-15", "2021-03-16", con), con);
		PdfReader reader = new PdfReader("output.pdf");
		// 215 is the minute sum of AB for the two March days.
		assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("215"));
		reader.close();
	}
}
