package convert;

import com.sun.star.comp.helper.BootstrapException;
import com.sun.star.uno.XComponentContext;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Properties;

import ooo.connector.BootstrapSocketConnector;
import ooo.connector.server.OOoServer;

/**
 * Converts a document to PDF using an OpenOffice.org installation.
 */
public class ConvertPDF {

	/**
	 * File URL of the source document, built in the constructor and read only when the export
	 * runs.
	 */
	String sUrlIn;
	String sUrlOut;

	// Путь к папке program OpenOffice
	String sWorkingDir;
	String OOPathfromINI = "";
	String OOMACprefix = "";

	public ConvertPDF(String sWorkingDirPath, String sPath)
			throws MalformedURLException {

		sUrlIn = "file:///" + new File(sPath).getAbsolutePath().replace("\\", "/");
		sWorkingDir = sWorkingDirPath;
		String OS = System.getProperty("os.name").toLowerCase();

		try {
			// The OS name was lower-cased, so "Windows 10" matches "win" and "Mac OS X" matches
			// "mac".
			if (OS.indexOf("win") >= 0) {
				sWorkingDir = sWorkingDirPath + "/OO/program";
			}
			// Проврека на Mac
			else if (OS.indexOf("mac") >= 0) {
				Properties props = new Properties();
				System.out.println(sWorkingDir);
				// On Mac and other non-Windows systems the install path is read from reports.ini
				// inside the given working folder.
				FileInputStream ini = new FileInputStream(new File(sWorkingDir
						+ "/reports.ini"));
				props.load(ini);
				ini.close();
				System.out.println(sWorkingDir + "/reports.ini");
				OOPathfromINI = props.getProperty("OOINSTALLDIR");
				OOMACprefix = props.getProperty("MACDIR");
				OOPathfromINI = OOPathfromINI.replace("\\", "/");
				// MACDIR is appended unchanged, so it carries its own leading slash.
				sWorkingDir = OOPathfromINI + OOMACprefix;
			}
			// настройка для *nix
			else {
				sWorkingDir = sWorkingDirPath;
				Properties props = new Properties();
				System.out.println(sWorkingDir);
				FileInputStream ini = new FileInputStream(new File(sWorkingDir
						+ "/reports.ini"));
				props.load(ini);
				ini.close();
				System.out.println(sWorkingDir + "/reports.ini");
				OOPathfromINI = props.getProperty("OOINSTALLDIR");
				OOPathfromINI = OOPathfromINI.replace("\\", "/");
				sWorkingDir = OOPathfromINI + "/program";
			}
		} catch (Exception e) {
			System.out.println("Ошибка при определени пути к OpenOffice: "
					+ sWorkingDir + ". " + e.getMessage());
		}

	}

	public void export_to_pdf(String sPath) throws MalformedURLException,
			BootstrapException {

		sUrlOut = "file:///" + new File(sPath).getAbsolutePath().replace("\\", "/");

		System.out.println("Экспорт в PDF запушен на выполнение");
		/*
		 * Path to the program directory of the OpenOffice.org installation.
		 */
		final String oooExeFolder = sWorkingDir;
		/*
		 * Get an array list of default startup options from the OOoServer class
		 * and add an option in order to suppress the first start wizard.
		 */
		final List oooOptions = OOoServer.getDefaultOOoOptions();
		// Without this option the first-start wizard can block the headless office process.
		oooOptions.add("-nofirststartwizard");

		System.out.println(oooExeFolder);
		OOoServer oooServer = new OOoServer(oooExeFolder, oooOptions);
		BootstrapSocketConnector bootstrapSocketConnector = new BootstrapSocketConnector(
				oooServer);

		XComponentContext remoteCtx = bootstrapSocketConnector.connect();

		PDFExportDialog converter = new PDFExportDialog(remoteCtx);
		converter.run(sUrlIn, sUrlOut);

		/*
		 * Dispose the current remote context.
		 */
		bootstrapSocketConnector.disconnect();
	}
}
