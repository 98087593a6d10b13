/*
 * Reads the request log at FileLogger's path and turns each JSON line into a RequestListEntity,
 * returning them sorted. It also filters any text file for lines that contain a substring, and
 * indents JSON text with tabs. Every method first calls MagiRain.interceptMethod; when that
 * returns true, the body is skipped and the value from MagiRain.doReturnElseIfBody is returned
 * instead. readLog relies on parseLine for each line, and stringToJSON relies on getSpaceOrTab for
 * each indent. Exceptions during file reading are printed and become a null return.
 */
package calranex.business.developmodel.presentation.view.utils;

import calranex.business.developmodel.data.model.RequestListEntity;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uniform.net.log.FileLogger;

public class ReadLogUtil {
    /**
     * Returns the entries parsed from the first lineNum lines of the log, sorted by
     * RequestListEntity's natural order. A missing or unreadable file gives an empty list, and any
     * exception gives null.
     */
    public static List<RequestListEntity> readLog(int lineNum) {
        if (MagiRain.interceptMethod(
                null,
                new Object[] {lineNum},
                "calranex/business/developmodel/presentation/view/utils/ReadLogUtil",
                "readLog",
                "Ljava/util/List;",
                "I")) {
            return (List<RequestListEntity>) MagiRain.doReturnElseIfBody();
        }
        try {
            List<RequestListEntity> arrayList = new ArrayList<>();
            File file = new File(FileLogger.getLogPath());
            // Counts every line read, including lines that fail to parse, so lineNum caps the
            // lines scanned rather than the entries returned. With lineNum 3 and a malformed
            // second line, three lines are read and two entries come back.
            int i = 0;
            if (file.exists() && file.canRead()) {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                // at least one line is read, then stops once lineNum lines have been read
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    RequestListEntity parseLine = parseLine(readLine);
                    i++;
                    if (parseLine != null) {
                        arrayList.add(parseLine);
                    }
                    if (i >= lineNum) {
                        break;
                    }
                }
                bufferedReader.close();
                fileReader.close();
            }
            // Collections.sort requires RequestListEntity to be Comparable, and its compareTo
            // decides the order of the returned list.
            Collections.sort(arrayList);
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns each line of the file at path str that contains str2, in file order. A null str2
     * reads the whole file but keeps nothing, and a missing or unreadable file gives an empty
     * list. A null path makes the File constructor throw, and the catch turns that into null.
     */
    public static List<String> readLogForLine(String str, String str2) {
        if (MagiRain.interceptMethod(
                null,
                new Object[] {str, str2},
                "calranex/business/developmodel/presentation/view/utils/ReadLogUtil",
                "readLogForLine",
                "Ljava/util/List;",
                "Ljava/lang/String;Ljava/lang/String;")) {
            return (List<String>) MagiRain.doReturnElseIfBody();
        }
        try {
            List arrayList = new ArrayList();
            File file = new File(str);
            if (file.exists() && file.canRead()) {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // A line is kept only when str2 is non-null and occurs in it; String.contains
                    // matches case-sensitively.
                    if (!(readLine == null || str2 == null || !readLine.contains(str2))) {
                        arrayList.add(readLine);
                    }
                }
                bufferedReader.close();
                fileReader.close();
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one log line with fastjson and returns null for null input or when parsing throws, so
     * readLog can skip bad lines instead of failing.
     */
    private static RequestListEntity parseLine(String str) {
        if (MagiRain.interceptMethod(
                null,
                new Object[] {str},
                "calranex/business/developmodel/presentation/view/utils/ReadLogUtil",
                "parseLine",
                "Laiting/business/developmodel/data/model/RequestListEntity;",
                "Ljava/lang/String;")) {
            return (RequestListEntity) MagiRain.doReturnElseIfBody();
        }
        RequestListEntity requestListEntity = null;
        if (str == null) {
            return null;
        }
        try {
            return JSON.parseObject(str, RequestListEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return requestListEntity;
        }
    }

    /**
     * Indents a JSON string with tabs, breaking lines after '{' and ',' and before '}'.
     */
    public static String stringToJSON(String str) {
        if (MagiRain.interceptMethod(
                null,
                new Object[] {str},
                "calranex/business/developmodel/presentation/view/utils/ReadLogUtil",
                "stringToJSON",
                "Ljava/lang/String;",
                "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        StringBuffer stringBuffer = new StringBuffer();
        // str must be non-null, because its length is read before any check.
        int length = str.length();
        int i = 0;
        // i2 is the nesting depth. '{' raises it before the indent is written, and '}' lowers it
        // before its own line break, so a closing brace lines up with the line that opened it.
        // Quotes are not tracked, so braces and commas inside string values also break lines. For
        // {"a":1,"b":{"c":2}} the output lines are {, \t"a":1,, \t"b":{, \t\t"c":2, \t} and }.
        int i2 = 0;
        while (i < length) {
            char charAt = str.charAt(i);
            if (charAt == '{') {
                i2++;
                stringBuffer.append(charAt + "\n");
                stringBuffer.append(getSpaceOrTab(i2));
            } else if (charAt == '}') {
                i2--;
                stringBuffer.append("\n");
                stringBuffer.append(getSpaceOrTab(i2));
                stringBuffer.append(charAt);
            } else if (charAt == ',') {
                stringBuffer.append(charAt + "\n");
                stringBuffer.append(getSpaceOrTab(i2));
            } else {
                stringBuffer.append(charAt);
            }
            i++;
        }
        return stringBuffer.toString();
    }

    /**
     * Builds a string of i tab characters. A zero or negative i gives an empty string, which is
     * what stringToJSON passes when a '}' comes before its matching '{'.
     */
    public static String getSpaceOrTab(int i) {
        if (MagiRain.interceptMethod(
                null,
                new Object[] {i},
                "calranex/business/developmodel/presentation/view/utils/ReadLogUtil",
                "getSpaceOrTab",
                "Ljava/lang/String;",
                "I")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        StringBuffer stringBuffer = new StringBuffer();
        int i2 = 0;
        while (i2 < i) {
            stringBuffer.append('\t');
            i2++;
        }
        return stringBuffer.toString();
    }
}
