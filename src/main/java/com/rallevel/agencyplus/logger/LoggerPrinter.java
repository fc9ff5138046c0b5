/*
 * Implements the printer behind Logger. Each call takes and clears any one-shot tag that t() set
 * on the calling thread, formats the message with its args, and appends a stack trace when a
 * throwable is given. The result goes to every added adapter whose isLoggable accepts the priority
 * and tag. json and xml pretty-print their input and log it at debug level, or log an error when
 * it cannot be parsed.
 */
package com.rallevel.agencyplus.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.IllegalFormatException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * IPrinter 的实现：组装消息，再交给每个 isLoggable 为 true 的适配器。
 */
class LoggerPrinter implements IPrinter {

    /**
     * json 缩进空格数
     */
    private static final int JSON_INDENT = 2;

    /**
     * t(tag) 设置的一次性标签，只对当前线程的下一条日志有效
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    /**
     * Adapters are kept in insertion order, and a message goes to each one that accepts it.
     */
    private final List<ILogAdapter> logAdapters = new ArrayList<>();

    @Override
    public IPrinter t(String tag) {
        // A null tag leaves any tag already pending for this thread in place.
        if (tag != null) {
            localTag.set(tag);
        }
        // Returns this so calls can be chained: t("NET").d("x") logs x under the tag NET.
        return this;
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void d(Object object) {
        // The object is rendered to text first, so no format args apply, and arrays print their
        // elements.
        log(Log.DEBUG, null, toString(object));
    }

    @Override
    public void e(String message, Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        // Blank or null input logs a debug notice instead of failing.
        if (json == null || json.trim().length() == 0) {
            d("Empty/Null json content");
            return;
        }
        try {
            json = json.trim();
            // Only the first non-blank character decides between parsing an object and parsing an
            // array.
            if (json.startsWith("{")) {
                // Re-serializes the JSON with two-space indentation, so nested keys appear on
                // their own indented lines.
                d(new JSONObject(json).toString(JSON_INDENT));
                return;
            }
            if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
                return;
            }
            // Input that starts with neither a brace nor a bracket is logged at error level
            // without being parsed.
            e("Invalid Json");
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The standard INDENT property only switches indenting on; this Apache-specific
            // property name sets the width to two spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // By default the transformer writes an XML declaration, and the first '>' closes it,
            // so this break puts the root element on its own line.
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e("Invalid xml");
        }
    }

    @Override
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        // When both are present the trace follows the message after " : ". When there is only a
        // throwable, the trace becomes the whole message.
        if (throwable != null && message != null) {
            message += " : " + getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = getStackTraceString(throwable);
        }
        // Adapters never receive null or empty text. A lone UnknownHostException yields an empty
        // trace and so ends up as this placeholder.
        if (message == null || message.length() == 0) {
            message = "Empty/NULL log message";
        }

        // Each adapter decides on its own, so one message may reach several outputs or none.
        for (ILogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void addAdapter(ILogAdapter adapter) {
        logAdapters.add(adapter);
    }

    @Override
    public void clearLogAdapters() {
        logAdapters.clear();
    }

    /**
     * 格式化并输出；取走 t(tag) 设置的标签
     */
    private synchronized void log(int priority, Throwable throwable, String msg, Object... args) {
        // Consumes the pending tag, so a tag from t() applies to exactly one log call on this
        // thread.
        String tag = getTag();
        String message = createMessage(msg, args);
        log(priority, tag, message, throwable);
    }

    private String getTag() {
        String tag = localTag.get();
        if (tag != null) {
            // Removing the tag keeps it one-shot: the next call on this thread without t() gets
            // null.
            localTag.remove();
        }
        return tag;
    }

    /**
     * 没有 args 时原样返回；消息里的 % 与参数不匹配时也原样返回，不让日志抛异常
     */
    private String createMessage(String message, Object... args) {
        // A null message passes through unchanged; the public log then replaces it with the
        // placeholder text.
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        try {
            // ("id=%d", 5) gives "id=5". ("50%", 1) throws an IllegalFormatException for the
            // trailing %, so "50%" is returned unchanged.
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }

    private static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        // Non-arrays use their own toString. Each primitive array type needs its own
        // Arrays.toString overload, because it cannot be cast to Object[].
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        if (object instanceof boolean[]) {
            return Arrays.toString((boolean[]) object);
        }
        if (object instanceof byte[]) {
            return Arrays.toString((byte[]) object);
        }
        if (object instanceof char[]) {
            return Arrays.toString((char[]) object);
        }
        if (object instanceof short[]) {
            return Arrays.toString((short[]) object);
        }
        if (object instanceof int[]) {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[]) {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof float[]) {
            return Arrays.toString((float[]) object);
        }
        if (object instanceof double[]) {
            return Arrays.toString((double[]) object);
        }
        // Any remaining array holds objects, and deepToString expands nested arrays, so new
        // int[][]{{1},{2}} prints [[1], [2]].
        return Arrays.deepToString((Object[]) object);
    }

    /**
     * 和 Log.getStackTraceString 一样：UnknownHostException 不输出堆栈
     */
    private static String getStackTraceString(Throwable tr) {
        Throwable t = tr;
        // Walks the whole cause chain, so an UnknownHostException wrapped at any depth suppresses
        // the trace and yields an empty string.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the top throwable together with its causes.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

}
