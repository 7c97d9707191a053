package application.refactor;

import java.io.File;

/**Gives the paths of the folders in the working directory where the back end keeps its data.
 *
 */
public class CreatePath {
	/**Returns the path of the folder "CSV" in the working directory.<br/>
	 * The folder is created when it is missing, since the CSV files are written straight into it.
	 * @return path of the CSV folder
	 */
	public String createCSVPathString() {
		// Resolved against the working directory, so the path depends on where the program is
		// started.
		File folder = new File("CSV").getAbsoluteFile();
		// The result is ignored, so an existing folder is no error.
		folder.mkdirs();
		return folder.getPath();
	}

	/**Returns the path of the folder "DB" in the working directory, where Derby keeps the database.<br/>
	 * The folder isn't created here: Derby makes it on the first connect.
	 * @return path of the DB folder
	 */
	public String createDBPathString() {
		return new File("DB").getAbsolutePath();
	}
}
