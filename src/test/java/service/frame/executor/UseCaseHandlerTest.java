/*
 * DoubleUseCase runs through UseCaseHandler, and Outcome records both the result and the thread
 * the callback ran on. waitFor idles the main looper until that thread is set. The test checks
 * that executeUseCase runs on a worker thread, and that both onSuccess and onError arrive on the
 * main looper's thread.
 */
package service.frame.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UseCaseHandlerTest {

    /**
     * Carries the input number into executeUseCase.
     */
    static class Values implements UseCase.RequestValues {
        final int number;

        Values(int number) {
            this.number = number;
        }
    }

    /**
     * Keeps the doubled value and the thread executeUseCase ran on, so the test can compare that
     * thread with the main one.
     */
    static class Result implements UseCase.ResponseValue {
        final int doubled;
        final Thread worker;

        Result(int doubled, Thread worker) {
            this.doubled = doubled;
            this.worker = worker;
        }
    }

    /** Doubles a positive number; a negative one is an error. */
    static class DoubleUseCase extends UseCase<Values, Result> {
        /**
         * Results go out through the callback the handler installs; zero counts as non-negative
         * and gives 0.
         */
        @Override
        protected void executeUseCase(Values values) {
            if (values.number < 0) {
                getUseCaseCallback().onError(new IllegalArgumentException("negative"));
            } else {
                getUseCaseCallback().onSuccess(new Result(values.number * 2, Thread.currentThread()));
            }
        }
    }

    /**
     * deliveredOn being set is the signal, checked by waitFor, that a callback has arrived.
     */
    static class Outcome implements UseCase.UseCaseCallback<Result> {
        Result result;
        Exception error;
        Thread deliveredOn;

        @Override
        public void onSuccess(Result response) {
            result = response;
            deliveredOn = Thread.currentThread();
        }

        @Override
        public void onError(Exception e) {
            error = e;
            deliveredOn = Thread.currentThread();
        }
    }

    /**
     * Waits up to 10 s, idling the main looper each pass so callbacks posted to it run; on timeout
     * it returns quietly and the assertions fail.
     */
    private static void waitFor(Outcome outcome) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (outcome.deliveredOn == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    @Test
    public void runsOffTheMainThreadAndDeliversResponseAndErrorOnIt() {
        Outcome success = new Outcome();
        // 21 doubles to 42.
        UseCaseHandler.getInstance().execute(new DoubleUseCase(), new Values(21), success);
        waitFor(success);
        assertEquals(42, success.result.doubled);
        assertTrue(success.result.worker != Looper.getMainLooper().getThread());
        assertSame(Looper.getMainLooper().getThread(), success.deliveredOn);

        Outcome failure = new Outcome();
        // -1 takes the error branch with the message "negative".
        UseCaseHandler.getInstance().execute(new DoubleUseCase(), new Values(-1), failure);
        waitFor(failure);
        assertEquals("negative", failure.error.getMessage());
        assertSame(Looper.getMainLooper().getThread(), failure.deliveredOn);
    }
}
