/*
 * ScheduledExecutorService that accepts every call and does nothing with it. No task ever runs.
 * Methods that return futures or lists return null, and the state queries report false.
 */
package app.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class NoOpScheduledExecutor implements ScheduledExecutorService {
   @Override
   public List invokeAll(Collection tasks) {
      return null;
   }

   @Override
   public Object invokeAny(Collection tasks) {
      return null;
   }

   @Override
   public ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
      // Returns null instead of a future, so callers must not call get() or cancel() on the
      // result.
      return null;
   }

   @Override
   public Future submit(Callable task) {
      return null;
   }

   @Override
   public List invokeAll(Collection tasks, long timeout, TimeUnit unit) {
      return null;
   }

   @Override
   public Object invokeAny(Collection tasks, long timeout, TimeUnit unit) {
      return null;
   }

   @Override
   public ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
      return null;
   }

   @Override
   public Future submit(Runnable task, Object result) {
      return null;
   }

   @Override
   public Future submit(Runnable task) {
      return null;
   }

   @Override
   public boolean awaitTermination(long timeout, TimeUnit unit) {
      // Returns false at once without waiting, whatever the timeout.
      return false;
   }

   /**
    * The command is dropped without being run.
    */
   @Override
   public void execute(Runnable command) {
   }

   @Override
   public boolean isShutdown() {
      // Stays false even after shutdown(), since no state is kept.
      return false;
   }

   @Override
   public boolean isTerminated() {
      return false;
   }

   @Override
   public ScheduledFuture scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
      return null;
   }

   @Override
   public ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
      return null;
   }

   @Override
   public void shutdown() {
   }

   @Override
   public List shutdownNow() {
      // Returns null, not an empty list.
      return null;
   }
}
