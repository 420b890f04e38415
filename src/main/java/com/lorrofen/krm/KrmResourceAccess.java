package com.lorrofen.krm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.ImageIcon;

/**
* Gives the KRM access to resources (icons, text files) packaged under "resourcefiles/"
* on the class path, e.g. inside the JAR.
*/
final class KrmResourceAccess {
	
    private static final String RESOURCE_DIR = "resourcefiles/";
	private final ClassLoader classLoader;


    /**
    * Constructs an instance of this class
    */ 
	KrmResourceAccess() {
		// Resources are looked up through this class's own loader, so they must sit on its class
		// path.
		classLoader = getClass().getClassLoader();
	}
	
  /**
   * Loads an icon file from the resource directory.
   *
   * @param fn filename of local icon to be loaded
   * @return a Java Swing imageicon representing the file needed
   * @throws KrmException if the icon could not be loaded
   */
    ImageIcon loadIcon(String fn) throws KrmException {
        ImageIcon finalIcon = null;
        String path = RESOURCE_DIR + fn;

        try {
			KrmLoader.debugOut("KrmResourceAccess.loadIcon, fileName=" + fn);
            // A missing resource yields a null URL; the ImageIcon constructor then throws and it
            // is reported as a KrmException.
            URL fileURL = classLoader.getResource(path);
            finalIcon = new ImageIcon(fileURL);
            	
        } catch (Exception e) {
			KrmLoader.debugOut("KrmResourceAccess.loadIcon: ", e);
			throw new KrmException("Could not load icon file " + path, e);
        }
        return finalIcon;
    }

   	   
  /**
   *  read a 7-bit ASCII text file from the resource directory.
   * 
   * @param filename the local text file name to be loaded.
   * @return a String representing the contents of the file read in.
   */
    String readTextFile(String filename) {
        // Single-argument form always decodes as US-ASCII.
        return readTextFile(filename, "US-ASCII");
    }
   
   
  /**
   * Loads a resource text file as a String. Lines are joined without line separators.
   *
   * @param filename the local text file name to be loaded.
   * @param charsetName the charset used to decode the file.
   * @return the contents of the file, or null if it is missing or could not be read.
   */
    String readTextFile(String filename, String charsetName) {
		if(filename == null) {
			return null;
		}
		
        URL fileUrl = null;
		String fileContents = null;
		BufferedReader reader = null;
		
		// The name is appended to RESOURCE_DIR as is, so subfolders are given with forward
		// slashes.
		fileUrl = classLoader.getResource( RESOURCE_DIR + filename);
	    KrmLoader.debugOut("KrmResourceAccess.readTextFile: " + "fileUrl=" + fileUrl);

		if (fileUrl == null) {
			KrmLoader.debugOut("KrmResourceAccess.readTextFile: " +
				"Path for resource [" + filename + "] is null.");
			return null;
		}
		
		try {
			fileContents = "";
            reader = new BufferedReader(new InputStreamReader(fileUrl.openStream(), charsetName));

			String textLine = "";
			// The first pass appends the empty start value; line breaks are dropped, so "a\nb"
			// reads as "ab".
			do {
				fileContents += textLine;
				textLine = reader.readLine();
			} while ((textLine != null));
			
		} catch (IOException e) {
			KrmLoader.debugOut("KrmResourceAccess.readTextFile: " +
				"Failed to read from [" + filename + "]: ", e);
			// Any read failure returns null, not partial contents.
			fileContents = null;
			
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException io) {
				}
			}
		}
		
		return fileContents;
	}	
	
}
