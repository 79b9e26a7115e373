/*
 * Releases a service binding held by a ServiceConnectionHolder in one of two ways, chosen by kind.
 * Kind 0 decrements the holder's reference count under its lock. Once no other call holds the
 * connection, it unbinds the service, clears the binding fields and closes the holder. Any other
 * kind unlinks the holder's death recipient from the wrapped binder, then clears the service and
 * the bound flag.
 */
package unnamed;

public final class ServiceUnbinder extends AbstractAtomicRef {

   public final Object element;
   public final byte kind;

   public ServiceUnbinder(Object target, byte kind) {
      super();
      this.kind = kind;
      this.element = target;
   }

   @Override
   public final void release() {
      switch (kind) {
         case 0: {
            Object lock = ((ServiceConnectionHolder)this.element).lock;
            synchronized(lock) {
               // The decrement happens only when the count is positive, so a count already at 0
               // goes straight to unbinding instead of going negative. A count of 2 drops to 1 and
               // the connection stays open.
               if (((ServiceConnectionHolder)this.element).refCount.get() > 0 && ((ServiceConnectionHolder)this.element).refCount.decrementAndGet() > 0) {
                  ((ServiceConnectionHolder)this.element).logger.log("Leaving the connection open for other ongoing calls.");
               } else {
                  ServiceConnectionHolder holder = ((ServiceConnectionHolder)this.element);
                  if (holder.service != null) {
                     holder.logger.log("Unbind from service.");
                     ServiceConnectionHolder connectionHolder = (ServiceConnectionHolder)this.element;
                     connectionHolder.context.unbindService(connectionHolder.connection);
                     holder = ((ServiceConnectionHolder)this.element);
                     holder.bound = false;
                     holder.service = null;
                     holder.connection = null;
                  }

                  holder.close();
               }
            }
            return;
         }
         default: {
            // Here element is a BinderHolder, and its holder's service must be a BinderWrapper for
            // the unlink cast to succeed.
            ServiceConnectionHolder holder = ((BinderHolder)this.element).holder;
            holder.logger.log("unlinkToDeath");
            ((BinderWrapper)holder.service).binder.unlinkToDeath(holder.deathRecipient, 0);
            holder.service = null;
            holder.bound = false;
            return;
         }
      }
   }
}
