/*
 * Renders a throwable's stack trace into a String by printing it into an in-memory stream or
 * writer. The Error and Exception overloads are chosen at compile time for arguments of those
 * static types. They print the same way as the Throwable ones.
 */
package dalnolor.ovulationtracker.periods.utitls;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionTool {

    /**
     * Collects printStackTrace output in a byte buffer and decodes it with the platform default
     * charset. Any failure returns an empty string.
     */
    public static String getExceptionDetail(Throwable e) {
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            e.printStackTrace(ps);
            result = new String(baos.toByteArray());
            ps.close();
            baos.close();
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Works like the Throwable overload but returns the text "null" when printing fails.
     */
    public static String getExceptionDetail(Error e) {
        String result = "null";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            e.printStackTrace(ps);
            result = new String(baos.toByteArray());
            ps.close();
            baos.close();
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Writer-based variant. The autoflush PrintWriter and the explicit flushes ensure the
     * StringWriter holds the trace before toString. Exceptions while printing are swallowed, and
     * whatever was written so far is returned.
     */
    public static String getThrowableDetail(Throwable threw) throws Throwable {
        StringWriter sw = new StringWriter();
        try {
            PrintWriter writer = new PrintWriter(sw, true);
            threw.printStackTrace(writer);
            writer.flush();
            sw.flush();
        } catch (Exception e) {
        }
        return sw.toString();
    }


    public static String getThrowableDetail(Exception threw) throws Throwable {
        StringWriter sw = new StringWriter();
        try {
            PrintWriter writer = new PrintWriter(sw, true);
            threw.printStackTrace(writer);
            writer.flush();
            sw.flush();
        } catch (Exception e) {

        }
        return sw.toString();
    }
}
