/*
 * Runs a Computation on a pool thread while the caller waits for the result, by default at most
 * 500 ms. compute() wraps this object in a FutureTask, so the pool thread calls call(), which
 * invokes the computation set through setComputation and rethrows any Throwable as an Exception.
 * The computation field is shared state read when call() runs, not when the task is submitted, so
 * replacing it while a task is pending changes what that task runs. shutdown() stops the pool
 * taking new work; until then its core thread, once started, stays alive even when idle.
 */
package cn.zenbedex.oem.device.collector.compute;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 计算执行器
 */
public final class TimedComputeExecutor implements Computation, Callable {
    /**
     * When false, compute() waits for the task with no limit.
     */
    private boolean timed = true;
    /**
     * Limit in milliseconds for the timed wait in compute().
     */
    private long timeoutMillis = 500;
    private Computation computation;
    private final ThreadPoolExecutor executor;
    static {
        decode("2e23111117073c2d01183e321d101d131e19263716030501120e", 36);
    }

    /**
     * Prefix that NamedThreadFactory puts on pool thread names; decoded per instance and
     * replaceable through setThreadName.
     */
    String threadName = decode("1c5c464e44565c", 115);

    public TimedComputeExecutor() {
        // Ends in the two-argument constructor with a null computation, so setComputation must be
        // called before compute() returns anything but null.
        this(null);
    }
    private TimedComputeExecutor(Computation computation) {
        this(null, null);
    }
    /**
     * Pool shape: one core thread, a queue holding one waiting task, and effectively unbounded
     * extra threads, so a submission that finds the core thread busy and the queue full starts a
     * new thread, which ends after 10 s idle.
     */
    private TimedComputeExecutor(Computation computation, ThreadPoolExecutor executor) {
        this.computation = computation;
        /**
         * new ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
         *                                  BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory)
         *参数说明：
         * corePoolSize：核心线程数，线程池维护线程的最少数量。
         * maximumPoolSize：最大线程数，线程池维护线程的最大数量。
         * keepAliveTime：空闲线程存活时间。线程池的工作线程空闲后，保持存活的时间。
         * unit：空闲线程存活时间单位。
         * workQueue：任务队列。用来储存等待执行任务的队列，当提交的任务数超过核心线程数大小后，再提交的任务会放在任务队列中。
         * threadFactory：线程创建工厂。可用于设定线程名、是否为守护线程等
         *
         */
        this.executor = new ThreadPoolExecutor(
                1,/*核心线程数*/
                Integer.MAX_VALUE,/*最大线程数*/
                10, /*空闲线程存活时间*/
                TimeUnit.SECONDS, /*时间单位*/
                new ArrayBlockingQueue<Runnable>(1),/*工作队列*/
                new NamedThreadFactory(this)/*线程工厂*/
        );
    }

    /**
     * Same hex-pair and XOR-chain scheme as in NamedThreadFactory, but with a different constant
     * for the first byte and a key derived from i ^ 0x34 for later bytes; failures print a stack
     * trace and give an empty string.
     */
    private static String decode(String src, int i) {
        String str = "";
        try {
            byte[] bs = new byte[src.length() / 2];
            char[] chars = src.toCharArray();

            for (int i1 = 0; i1 < bs.length; i1++) {
                int pos1 = i1 * 2;
                bs[i1] = (byte) (("0123456789abcdef".indexOf(chars[pos1]) << 4) | "0123456789abcdef".indexOf(chars[pos1 + 1]));
            }
            byte key = (byte) (i ^ 0x34);
            bs[0] = (byte) (bs[0] ^ 0x68);

            for (int j = 1; j < bs.length; j++) {
                bs[j] = (byte) (bs[j] ^ bs[(j - 1)] ^ key);
            }
            str = new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
    /**
     * 停止executor
     */
    public final void shutdown() {
        if (this.executor != null) {
            // Queued tasks still finish, but later compute() calls fail in execute with
            // RejectedExecutionException from the default rejection policy.
            this.executor.shutdown();
        }
    }

    @Override
    public final Object call() throws Exception {
        try {
            return computation.compute();
        } catch (Throwable throwable) {
            // Callable.call may throw only Exception, so the Throwable becomes the cause, and
            // FutureTask.get reports it wrapped in an ExecutionException.
            throw new Exception(throwable);
        }
    }
    public final Computation setComputation(Computation computation) {
        this.computation = computation;
        // Returns this so the executor itself serves as the Computation, e.g. new
        // TimedComputeExecutor().setComputation(p).compute().
        return this;
    }

    @Override
    public final Object compute() throws Throwable {
        // With no computation nothing is submitted, and null comes back rather than an error.
        if (computation == null || this.executor == null) {
            return null;
        }
        // The task wraps this object, so the pool thread ends up in call().
        FutureTask<Object> futureTask = new FutureTask<Object>(this);
        this.executor.execute(futureTask);
        // After 500 ms get throws TimeoutException; the task is then cancelled and its
        // thread interrupted.
        try {
            // Failures in the computation surface here as ExecutionException; in untimed mode this
            // blocks until the task finishes.
            return this.timed ? futureTask.get(this.timeoutMillis, TimeUnit.MILLISECONDS) : futureTask.get();
        } catch (TimeoutException e) {
            futureTask.cancel(true);
            // The TimeoutException reaches the caller; a computation that ignores interruption may
            // keep running on its pool thread.
            throw e;
        }
    }

    public final void setThreadName(String threadName) {
        this.threadName = threadName;
    }


}
