// Stands in for the library thread threads.CharacterReaderThread: reads a stream's UTF-8 characters
// until its end and feeds them to an xmlstreamparser.Parser; no registry serves it.
package threads;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import util.ExceptionListener;
import xmlstreamparser.Parser;

public class CharacterReaderThread extends Thread {
    InputStream in;
    Parser parser;
    ExceptionListener listener;

    public CharacterReaderThread(InputStream in, Parser parser, ExceptionListener listener) {
        this.in = in;
        this.parser = parser;
        this.listener = listener;
    }

    public void run() {
        try {
            Reader r = new InputStreamReader(in, "UTF-8");
            for (int c = r.read(); c != -1; c = r.read()) parser.parse((char) c);
            in.close();
        } catch (Exception e) {
            listener.reportException(this, e);
        }
    }
}
