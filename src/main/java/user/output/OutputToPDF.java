package user.output;

import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**Writes a result set of the database as a table into the file "output.pdf" in the working directory.
 *
 */
public class OutputToPDF {
	/**Writes a first row with the column labels of the result set, then every row of it.<br/>
	 * When successful the method prints out a message. If it isn't it prints out the error message.
	 * @param rs	As the result set to be written.
	 */
	public void takeResultSet(ResultSet rs) {
		try {
			ResultSetMetaData meta = rs.getMetaData();
			// The cells wrap into rows by this count, so the label row and every data row line up.
			PdfPTable table = new PdfPTable(meta.getColumnCount());
			for(int i = 1; i <= meta.getColumnCount(); i++) {
				table.addCell(meta.getColumnLabel(i));
			}
			// This reads the result set to its end, so the caller can't read it again afterwards.
			while(rs.next()) {
				for(int i = 1; i <= meta.getColumnCount(); i++) {
					table.addCell(rs.getString(i));
				}
			}
			Document document = new Document(PageSize.A4.rotate());
			// Each call overwrites output.pdf in the working directory.
			PdfWriter.getInstance(document, new FileOutputStream("output.pdf"));
			document.open();
			document.add(table);
			document.close();
			System.out.println("output.pdf erstellt.");
		}catch(Exception e) {
			// Errors are only printed and never thrown, so a caller can't tell a failed write from
			// a success.
			System.out.println(e.getMessage());
		}
	}
}
