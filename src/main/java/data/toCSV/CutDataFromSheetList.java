package data.toCSV;

import application.refactor.CreatePath;

import datenbank.handler.dbhandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**Throws the data which is saved in the sheets of the {@link #cwList} into single files. 
 *This files only contain the important data of the sheets. 
 *
 */
public class CutDataFromSheetList {
	private List<XSSFSheet> cwList = new ArrayList<XSSFSheet>();
	private dbhandler handler  = new dbhandler();
	private File filetodb;
	private String yearForFilename;
	
	/**Gets the list of sheets and starts the process
	 * @param list
	 * @throws Exception
	 */
	public CutDataFromSheetList (List<XSSFSheet> list) throws Exception {
		cwList = list;
		System.out.println("CutDataFromSheet started");
		writeData();
	}

	/**The main method of this class, calls {@link #fillFiles(XSSFSheet, File)} for every sheet in the list.
	 * It writes the data of every sheet in a extra file. <br>
	 * @link {@link #getSheetName(XSSFSheet)} and {@link #createFiles(String)}.
	 * @throws Exception
	 */
	public void writeData() throws Exception {
		System.out.println("WriteData------------------------------");
		String filename = "";
		File csv = new File("");
		
		for(XSSFSheet sheet: cwList) {
			// Each sheet makes one file and one database table; addCSV skips a table name that
			// already exists.
			filename = getSheetName(sheet) + "_tmp"; //keeps the name, add a '_tmp' at the end
			csv = createFiles(filename);
			fillFiles(sheet, csv);
			// filetodb is set by cutLines inside fillFiles, so this must run after fillFiles.
			System.out.println(filetodb.getName() + " erstellt.");
				handler.addCSV(filetodb);
		}
		
	}

	/**Prints and returns the name of the sheet.
	 * @param sheet
	 * @return filename
	 */
	private String getSheetName(XSSFSheet sheet) {
		System.out.println(sheet.getSheetName() + " konvertiert.");
		return sheet.getSheetName();
	}

	/**Creates a new empty file in the CSV folder.
	 * @param 	filename
	 * @return 	csv		the file
	 */
	private File createFiles(String filename) {
		CreatePath path = new CreatePath();

		File csv = new File(path.createCSVPathString() + "/" + filename);
		try {
			FileWriter writer = new FileWriter(csv);
			writer.close();
		} catch (IOException e) {
			System.out.println(" Fehler beim erstellen einer Datei. CutDataFromSheet, createEmptyFile, Z: 44");
			e.printStackTrace();
		}
		return csv;
	}

	/**Writes the relevant data into the files.<br/>
	 * It stores everything of the row and adds a ";".<br/>
	 * In the case of a cell is blank, NULL will be added.<br/>
	 * The stored data isn't perfect, there are many empty rows and the format is strange.
	 * @param page
	 * @param csv
	 * @throws IOException
	 * @throws ParseException
	 */
	private void fillFiles(XSSFSheet page, File csv) throws IOException, ParseException {
		FileWriter fwriter = new FileWriter(csv);
		BufferedWriter buffwriter = new BufferedWriter(fwriter);
		DataFormatter format = new DataFormatter();
		String match = "";
		String getDay = "";
		String conDate = ""; // format of the date for DB
		String conTime="";	// format of Time
		
		// Runs through getLastRowNum, which is the zero-based index of the last row; a gap row
		// makes getRow return null and is skipped.
		for(int i = 0 ;i <= page.getLastRowNum();i++) {
			XSSFRow row = page.getRow(i);
			if(row == null) {
				continue;
			}
			// Only the first 12 columns (A to L) are read; cells further right are ignored.
			for(int j=0;j<12;j++) {
				XSSFCell cell = row.getCell(j,Row.MissingCellPolicy.CREATE_NULL_AS_BLANK); 			
				match = format.formatCellValue(cell);
				if(cell.getCellType()==CellType.BLANK && j<9 && j>2) {
					buffwriter.write("NULL");
				}
				//remembers the date of the current section as yyyy-mm-dd
				if(match.matches("([0-9]{4}).([0-9]{2}).([0-9]{2}.*)")) {
					getDay = match;
					// Takes the digits at fixed positions, so "2021.03.15 Monday" becomes
					// "2021-03-15"; any single separator character is accepted.
					conDate = getDay.substring(0,4) + "-" + getDay.subSequence(5, 7) + "-" + getDay.subSequence(8, 10);
				}
				if(match.length() > 3 && match.substring(0, 4).equals("TIME")) {
					if(getDay.length() > 3) {
						buffwriter.write(conDate + ";");
					}
					// Minutes are two cells right of the TIME cell and hours one further right;
					// single-digit minutes of 0 or 5 are padded, so hours 9 and minutes 5 give
					// "9:05".
					conTime = format.formatCellValue(row.getCell(j+3));
					if(format.formatCellValue(row.getCell(j+3)).equals("0") || format.formatCellValue(row.getCell(j+3)).equals("5")) {
						conTime = "0" + format.formatCellValue(row.getCell(j+3));
					}
					buffwriter.write(format.formatCellValue(row.getCell(j+2)) + ":" + conTime + ";");
				} else {
					buffwriter.write(format.formatCellValue(cell).toUpperCase() + ";");
				}
				
				// After column I, the text after the date, from index 11 on, is appended as an
				// extra field, which stays empty for a date without text.
				if(getDay.length() > 3 && j==8) {
					buffwriter.write(getDay.substring(Math.min(11, getDay.length())) + ";");
				}
			}
			buffwriter.newLine();
		}
		// Throws if no date cell was found, since getDay stays empty; the year comes from the last
		// date seen.
		this.yearForFilename = "_" + getDay.substring(0, 4);
		buffwriter.close();
		fwriter.close();
		// The _tmp file is only a draft; cutLines writes the kept lines to the final file, then
		// the draft is deleted.
		cutLines(csv);
		csv.delete();
	}

	/** Used a second time to modify the lines.<br>
	 * These lines need to delete:<br>
	 * ";:;" etc
	 * @param csv As the file which was browsed.
	 * @throws IOException
	 */
	private void cutLines(File csv) throws IOException {
		CreatePath path = new CreatePath();
		// The final name is the first four characters of the sheet name plus "_" and the year, so
		// sheets that share both write to the same file.
		File fin = new File(path.createCSVPathString() + "/" + csv.getName().substring(0, 4) + yearForFilename);
		FileWriter fwriter = new FileWriter(fin);
		BufferedWriter writer = new BufferedWriter(fwriter);
		Scanner scanner = new Scanner(csv);
		//Cut the unimportant lines
		while(scanner.hasNextLine()) {
			String s = scanner.nextLine();
			// Drops lines holding an empty time pair or the header labels, and those of rows with A
			// and B empty, such as an empty row.
			if(!(s.matches(".*;:;.*") || s.matches(".*;HOURS;MINS;.*") || s.startsWith(";;"))) {
				// Removes the first character of each kept line.
				writer.write(s.substring(1, s.length()));
				writer.newLine();
			}
		}
		scanner.close();
		writer.close();
		filetodb = fin;
	}

}
