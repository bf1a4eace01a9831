/*
 * Keeps at most one live worker thread; start() makes a new Thread only after the previous one
 * ends.
 */
package app.vsg3.com.vsgsdk.service.help;

public abstract class SingleThread implements Runnable {

    private Thread thread;

    public boolean start() {
        // 线程正在运行时不重复启动
        if (null != thread && thread.isAlive())
            return false;
        thread = new Thread(this);
        thread.start();
        return true;
    }
}
