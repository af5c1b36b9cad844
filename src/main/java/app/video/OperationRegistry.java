/*
 * Static registry mapping string ids to CoroutineScopes in a ConcurrentHashMap. generateId
 * produces random UUID strings and unregister drops a single id. cancelAll cancels every
 * registered scope that has no job or an active job, removes every entry it visits, and reports
 * whether it cancelled anything. The map is public, and this class itself only reads and removes
 * entries.
 */
package app.video;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class OperationRegistry {
   public static final ConcurrentHashMap<String, kotlinx.coroutines.CoroutineScope> operations = new ConcurrentHashMap<>();

   public static boolean cancelAll() {
      ConcurrentHashMap<String, kotlinx.coroutines.CoroutineScope> operations = OperationRegistry.operations;
      // With nothing registered, the method returns false without building an exception.
      if (operations.isEmpty()) {
         return false;
      } else {
         boolean anyCancelled = false;

         // ConcurrentHashMap iteration tolerates removal during the loop, and entries added
         // concurrently may or may not be visited.
         for (Map.Entry<String, kotlinx.coroutines.CoroutineScope> entry : operations.entrySet()) {
            String key = entry.getKey();
            kotlinx.coroutines.CoroutineScope scope = entry.getValue();
            kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) scope.getCoroutineContext().get(kotlinx.coroutines.Job.Key);
            // Scopes with no job, or whose job is active, are cancelled. Others are only removed.
            if (job == null || job.isActive()) {
               CancellationException cancelException = new CancellationException("All operations canceled by user");
               // After initCause(null), the cause of this exception can no longer be set.
               cancelException.initCause(null);
               kotlinx.coroutines.CoroutineScopeKt.cancel(scope, cancelException);
               anyCancelled = true;
            }

            // Each visited entry is removed whether or not it was cancelled, so scopes whose jobs
            // have finished are dropped too.
            operations.remove(key);
         }

         // The result is false when every visited scope had an inactive job.
         return anyCancelled;
      }
   }

   public static String generateId() {
      return UUID.randomUUID().toString();
   }

   public static void unregister(String id) {
      operations.remove(id);
   }
}
