/*
 * Waits for a process's exit code on a helper thread so that the caller can bound the wait with a
 * timeout.
 */
package app.camera.characteristics;

public final class ProcessExitWaiter extends Thread {
    public int exitValue;
    public final Process process;

    public ProcessExitWaiter(Process process) {
        this.process = process;
        this.exitValue = Integer.MIN_VALUE;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            this.exitValue = this.process.waitFor();
        } catch (Exception e) {
        }
    }

    // Returns Integer.MIN_VALUE if the process has not exited within the given milliseconds.
    public final int waitFor(int timeoutMillis) {
        // Thread.start runs only once per object, so call waitFor only once.
        start();
        try {
            join(timeoutMillis);
        } catch (InterruptedException e) {
            // Interrupting the helper makes process.waitFor throw, so exitValue stays
            // Integer.MIN_VALUE.
            interrupt();
        }
        return this.exitValue;
    }
}
