package application;

import data.toCSV.CutDataFromSheetList;
import datenbank.handler.DBOutput;
import datenbank.handler.dbhandler;

import java.io.FileInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**Does the part of the front end that calls the back end: imports a workbook and asks for its data.
 *
 */
public class Example {
	/**Hands all sheets of the workbook to {@link CutDataFromSheetList}, prints the table SUPER
	 * and writes the minutes per person of the period into output.pdf.<br/>
	 * @param args	The path of the .xlsx file, the start date and the end date, such as 2021-03-01.
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Read from a stream, so closing the workbook doesn't write it back to the file.
		FileInputStream file = new FileInputStream(args[0]);
		// Read from the stream, so closing the workbook doesn't write it back to the file.
		XSSFWorkbook workbook = new XSSFWorkbook(file);
		List<XSSFSheet> list = new ArrayList<XSSFSheet>();
		for(int i = 0; i < workbook.getNumberOfSheets(); i++) {
			list.add(workbook.getSheetAt(i));
		}
		// The import reads the sheets while the workbook is still open, so the workbook is closed
		// only after it.
		new CutDataFromSheetList(list);
		workbook.close();
		file.close();

		Connection con = new dbhandler().getCon();
		DBOutput output = new DBOutput();
		// Prints every row of SUPER to the console.
		output.returnTable("SUPER", con);
		// Both dates are inclusive; this overload writes the sums into output.pdf.
		output.returnTable(output.timePerPerson("SUPER", args[1], args[2], con), con);
	}
}
