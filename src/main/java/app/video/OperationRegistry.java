package app.video;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class OperationRegistry {
   public static final ConcurrentHashMap<String, S6.u_2> operations = new ConcurrentHashMap<>();

   /**
    * Returns true when at least one scope was cancelled. Every visited entry is removed, whether
    * cancelled or not.
    */
   public static boolean cancelAll() {
      ConcurrentHashMap<String, S6.u_2> operations = OperationRegistry.operations;
      if (operations.isEmpty()) {
         return false;
      } else {
         boolean anyCancelled = false;

         // Removing during iteration is allowed on ConcurrentHashMap. Entries added meanwhile may
         // or may not be visited.
         for (Map.Entry<String, S6.u_2> entry : operations.entrySet()) {
            String key = entry.getKey();
            S6.u_2 scope = entry.getValue();
            S6.P_2 job = (S6.P_2) scope.d().q(S6.t.s);
            // Scopes with no job, or whose job passes a(), are cancelled. Others are only removed.
            if (job == null || job.a()) {
               CancellationException cancelException = new CancellationException("All operations canceled by user");
               cancelException.initCause(null);
               S6.x_2.b(scope, cancelException);
               anyCancelled = true;
            }

            operations.remove(key);
         }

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
