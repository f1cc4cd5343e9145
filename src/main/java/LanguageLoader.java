import java.io.InputStream;
import java.util.Vector;

/**
 * Loads localization text files from the jar. Each line of a file becomes one array entry.
 */
public final class LanguageLoader {

	private String[] texts;

	/**
	 * Create an instance of the class LanguageLoader.
	 */
	public LanguageLoader() {

	} // End of Constructor

	/**
	 * Create an instance of the class LanguageLoader.
	 * 
	 * @param localizationType
	 *            an integer representing localization type to load
	 * @param languageNumber
	 *            an integer representing language number of some localization
	 *            set
	 */
	public LanguageLoader(int localizationType, int languageNumber) {
		texts = loadTexts(localizationType, languageNumber);

	} // End of Constructor

	/**
	 * Loads the file with some information about localizations.
	 * Returns a 1D array which has length of the number of all language sets (localizations) you have.
	 * languages/languages.txt
	 * @return a 1D array where each field corresponds to some localization name
	 */
	public final String[] loadLanguageNames() {

		// Each line is one language name, and its position is the language number stored as dilno.
		return readStringResource("/localisation/languages/languages.txt");

	} // End of loadLanguageNames() method

	/**
	 * Loads the file with the type of each language and returns the type of
	 * the given language.
	 * languages/languages_types.txt 
	 * @param languageNumber
	 *            an integer representing the language number
	 * @return the type of the given language
	 */
	public final int languageType(int languageNumber) {

		// The file is read again on every call, and languageNumber must be a valid line index.
		return readIntResource("/localisation/languages/languages_types.txt")[languageNumber];

	} // End of languageType

	/**
	 * Gives any language-dependent text previously loaded from language file of
	 * some localization set.
	 * 
	 * @param textNumber
	 *            an integer representing number of the text
	 * @return a string representing any language-dependent text
	 */
	public final String getText(int textNumber) {

		// textNumber is a zero-based line index and must be below the file's line count. Only the
		// two-argument constructor loads these texts.
		return texts[textNumber];

	} // End of getText() method

	/**
	 * This loads the file with the texts translated to selected language.
	 * languages/languages_texts/lt00_00.txt
	 * 
	 * @param set
	 *            an integer representing localization type to load
	 * @param lang
	 *            an integer representing language number of some localization
	 *            set
	 * @return a 1D array which contains each language-dependent text of
	 *         requested language file
	 */
	public final String[] loadTexts(int set, int lang) {

		// Make language set to two char if its value is smaller than 10:
		String setString = "" + set;
		// Both numbers are padded to two digits: set 2 and lang 5 give lt02_05.txt, while values
		// of 100 or more stay three digits.
		if (setString.length() < 2) {
			setString = "0" + setString;
		}

		// Make language number to two char if its value is smaller than 10:
		String langString = "" + lang;
		if (langString.length() < 2) {
			langString = "0" + langString;
		}

		return readStringResource("/localisation/languages/languages_texts/"
				+ "lt" + setString + "_" + langString + ".txt");

	} // End of loadTexts() method

	/**
	 * Returns <code>int[]</code> where each value is one of lines from text
	 * file of specified URL. Each line is separated by '\n'.
	 * 
	 * @param resourceURL
	 *            <code>String</code> containing name and path to a file which
	 *            is the resource.
	 * @return <code>int[]</code> containing line-separated integers from text
	 *         file
	 */
	private int[] readIntResource(String resourceURL) {

		String content = null;

		try {
			InputStream input = this.getClass().getResourceAsStream(resourceURL);

			int next;
			StringBuffer buffer = new StringBuffer("");

			while ((next = input.read()) != -1) {
				buffer.append((char) next);
			}

			content = buffer.toString();

		} catch (Exception e) {
		}

		return splitToInts(content, "\n");

	} // End of readIntResource() method

	/**
	 * Splits short string to array of integers.
	 * 
	 * @param text
	 *            the <code>String</code> to split
	 * @param separator
	 *            a <code>String</code> representing substring where the string
	 *            should be split
	 * @return an <code>int[]</code> containing the split <code>String</code>
	 */
	private static int[] splitToInts(String text, String separator) {

		// Initialize a vector:
		Vector splitted = new Vector();

		// Initialize parameters of the first step of extraction:
		int start = 0;
		int sepLen = separator.length();
		int sepPos = text.indexOf(separator);

		// The same CR LF rule as splitLines applies here. Each kept line must also parse as a
		// plain decimal integer, or parseInt throws NumberFormatException out of this method.
		while (sepPos >= start) {

			// Extracting a line from the text (the char before the separator is dropped):
			splitted.addElement(text.substring(start, sepPos - 1));

			// Search for separator again:
			start = sepPos + sepLen;
			sepPos = text.indexOf(separator, start);

		}

		// Put found intigers to int[] array:
		int[] textdata = new int[splitted.size()];
		if (splitted.size() > 0) {
			for (int i = 0; i < splitted.size(); i++) {
				textdata[i] = Integer.parseInt((String) splitted.elementAt(i));
			}
		}

		return textdata;

	} // End of splitToInts() method

	/**
	 * Returns <code>String[]</code> where each value is one of lines from text
	 * file of specified URL. Each line is separated by '\n'.
	 * 
	 * @param resourceURL
	 *            <code>String</code> containing name and path to a file which
	 *            is the resource.
	 * @return <code>String[]</code> containing line-separated Strings from text
	 *         file
	 */
	private String[] readStringResource(String resourceURL) {

		String content = null;

		// Any exception, including a missing resource, is swallowed and leaves content null.
		try {
			InputStream input = this.getClass().getResourceAsStream(resourceURL);

			int next;
			StringBuffer buffer = new StringBuffer("");

			while ((next = input.read()) != -1) {
				// Each byte becomes one char, so a multi-byte UTF-8 character turns into several
				// chars.
				buffer.append((char) next);
			}

			content = buffer.toString();

		} catch (Exception e) {
		}

		return splitLines(content, "\n");

	} // End of readStringResource() method

	/**
	 * Splits short string to array of strings.
	 * 
	 * @param text
	 *            the <code>String</code> to split
	 * @param separator
	 *            a <code>String</code> representing substring where the string
	 *            should be split
	 * @return an <code>String[]</code> containing the split <code>String</code>
	 */
	private static String[] splitLines(String text, String separator) {

		// Initialize a vector:
		Vector splitted = new Vector();

		// Initialize parameters of the first step of extraction:
		int start = 0;
		int sepLen = separator.length();
		int sepPos = text.indexOf(separator);

		// The char before each separator is dropped, so lines must end in CR LF: "ab\r\ncd\r\n"
		// gives {"ab", "cd"}. Text after the last separator is not returned, so the last line
		// needs its own line break.
		while (sepPos >= start) {

			// Extracting a line from the text (the char before the separator is dropped):
			splitted.addElement(text.substring(start, sepPos - 1));

			// Search for separator again:
			start = sepPos + sepLen;
			sepPos = text.indexOf(separator, start);

		}

		// Put found strings to String[] array:
		String[] textdata = new String[splitted.size()];
		if (splitted.size() > 0) {
			for (int i = 0; i < splitted.size(); i++) {
				textdata[i] = (String) splitted.elementAt(i);
			}
		}

		return textdata;

	} // End of splitLines() method

} // End of class
