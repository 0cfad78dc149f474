// Stands in for the library interface util.ExceptionListener (told of a reader thread's errors); no registry serves it.
package util;

public interface ExceptionListener {
    void reportException(Thread t, Exception e);
}
