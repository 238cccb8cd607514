/*
 * Serialises calls into IndoorJni behind one shared static ReentrantLock, turning any Throwable
 * from it into a printed stack trace plus a fallback result. locate yields null and getPgo yields
 * -1.0 when the call fails, while startPedometer and stopPedometer simply swallow errors.
 */
package app.indoor.locate;

import com.baidu.location.indoor.mapversion.IndoorJni;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IndoorLocator {

    private static Lock lock = new ReentrantLock();

    /**
     * Guarded both by the class monitor and by the lock, so it also excludes the methods that take
     * only the lock. Only values[0] through values[2] are passed on, and extra entries are
     * ignored.
     */
    public static synchronized String locate(int type, float[] values, long time){
        String result = null;
        lock.lock();
        try {
            // Gives null without calling IndoorJni when isAvailable is false, values is null, or
            // fewer than three values are given.
            if ((isAvailable()) && (values != null) && (values.length >= 3)){
                result = IndoorJni.phs(type, values[0], values[1], values[2], time);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return result;
    }

    public static void startPedometer(){
        lock.lock();
        try {
            IndoorJni.startPdr();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public static void stopPedometer() {
        lock.lock();
        try {
            IndoorJni.stopPdr();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads IndoorJni.a directly, without taking the lock.
     */
    public static boolean isAvailable() {
        return IndoorJni.a;
    }

    public static float getPgo() {
        lock.lock();
        try {
            return IndoorJni.pgo();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return -1.0F;
    }

}
