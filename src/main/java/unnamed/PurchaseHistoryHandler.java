/*
 * InvocationHandler with two uses chosen by the constructor. In mode 0 it receives a
 * purchase-history callback: each record's JSON is obtained reflectively through PurchaseCache's
 * stored class and method, parsed, and cached by product id in the in-app or subscription map.
 * Afterwards either a PurchaseTask carrying the ids is executed on the cache, or the completion
 * Runnable runs directly. Mode 1 backs an interface proxy: non-default methods are parsed once
 * into CachedMethod entries in EngineConfig's concurrent methodCache, and each call goes through
 * its entry. Mode 0 skips targets listed in ExceptionLogger.disabledTargets and reports throwables
 * to ExceptionLogger.handleThrowable.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class PurchaseHistoryHandler implements InvocationHandler {
    /**
     * 0 for the purchase-history listener built by the three-argument constructor, 1 for the
     * service proxy built from an EngineConfig and a Class.
     */
    public final byte mode;
    public final Object owner;
    /**
     * Mode 0 holds the ProductType; mode 1 holds an empty Object array that stands in when a
     * proxied call passes null arguments.
     */
    public final Serializable defaultArgs;
    public final Object target;

    public PurchaseHistoryHandler(EngineConfig owner, Class target) {
        this.mode = (byte)1;
        this.owner = owner;
        this.target = target;
        this.defaultArgs = new Object[0];
    }

    public PurchaseHistoryHandler(PurchaseCache owner, ProductType defaultArgs, Runnable target) {
        this.mode = (byte)0;
        this.owner = owner;
        this.defaultArgs = defaultArgs;
        this.target = target;
    }

    /**
     * Handles only the callback named onPurchaseHistoryResponse and reads its list from the second
     * argument; any other method, or a non-List there, returns without running onComplete.
     */
    public final void processPurchaseHistory(Object proxy, Method method, Object[] args) {
        Runnable onComplete = (Runnable)this.target;
        ProductType type = (ProductType)this.defaultArgs;
        PurchaseCache cache = (PurchaseCache)this.owner;

        if (ExceptionLogger.disabledTargets.contains(this)) {
            return;
        }
        ArrayList productIds;
        Set disabledTargets;
        try {
            Object result;
            if (!ObjectUtils.areEqual(method.getName(), "onPurchaseHistoryResponse")) {
                return;
            }
            if (args != null) {
                result = ArrayAccess.getOrNull(1, args);
            } else {
                result = null;
            }
            if (result == null || !(result instanceof List)) {
                return;
            }
            productIds = new ArrayList();
            for (Object item : (List)result) {
                // Each record is handled on its own: a failure to read or parse one is swallowed,
                // and the loop moves on to the next.
                try {
                    Class cls;
                    // When PurchaseCache is disabled in ExceptionLogger, or reading the field
                    // throws, the class and method stay null and are passed to invokeSafely as
                    // null.
                    if (!ExceptionLogger.disabledTargets.contains(PurchaseCache.class)) {
                        try {
                            cls = cache.purchaseHistoryRecordClass;
                        } catch (Throwable throwable) {
                            ExceptionLogger.handleThrowable(PurchaseCache.class, throwable);
                            cls = null;
                        }
                    } else {
                        cls = null;
                    }
                    Method method2;
                    if (!ExceptionLogger.disabledTargets.contains(PurchaseCache.class)) {
                        try {
                            method2 = cache.originalJsonMethod;
                        } catch (Throwable throwable2) {
                            ExceptionLogger.handleThrowable(PurchaseCache.class, throwable2);
                            method2 = null;
                        }
                    } else {
                        method2 = null;
                    }
                    Object purchaseHistory = EmptyBytes.invokeSafely(cls, item, method2);
                    String jsonText;
                    if (purchaseHistory instanceof String) {
                        jsonText = (String)purchaseHistory;
                    } else {
                        jsonText = null;
                    }
                    // Only String results are parsed. Records without productId are skipped, and
                    // ids are filed in the in-app map for INAPP and in the subscriptions map for
                    // every other type.
                    if (jsonText != null) {
                        JSONObject json = new JSONObject(jsonText);
                        if (json.has("productId")) {
                            String productId = json.getString("productId");
                            productIds.add(productId);
                            if (type == ProductType.INAPP) {
                                PurchaseCache.getInAppPurchases().put(productId, json);
                            } else {
                                PurchaseCache.getSubscriptions().put(productId, json);
                            }
                        }
                    }
                } catch (Exception exception) {
                }
            }
            // With no ids collected, the completion callback runs at once; otherwise it is passed,
            // with the ids, to the PurchaseTask below.
            if (productIds.isEmpty()) {
                onComplete.run();
                return;
            }
            disabledTargets = ExceptionLogger.disabledTargets;
            // If PurchaseCache is disabled at this point, nothing runs, not even onComplete.
            if (disabledTargets.contains(PurchaseCache.class)) {
                return;
            }
        } catch (Throwable t2) {
            ExceptionLogger.handleThrowable(this, t2);
            return;
        }
        try {
            // Failures are reported against the cache instance, then against PurchaseCache.class,
            // and against this handler if reporting itself throws.
            if (disabledTargets.contains(cache)) {
                return;
            }
            try {
                cache.execute(new PurchaseTask(cache, onComplete, type, productIds, (byte)3));
            } catch (Throwable t) {
                ExceptionLogger.handleThrowable(cache, t);
            }
        } catch (Throwable t) {
            try {
                ExceptionLogger.handleThrowable(PurchaseCache.class, t);
            } catch (Throwable t2) {
                ExceptionLogger.handleThrowable(this, t2);
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Method m, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Mode 0 returns UnitValue.INSTANCE after a normal run, and null if the handler is
        // disabled or processing throws.
        switch ((int)this.mode) {
            case 0: {
                UnitValue outcome = null;
                if (!ExceptionLogger.disabledTargets.contains(this)) {
                    try {
                        processPurchaseHistory(obj, m, args);
                        outcome = UnitValue.INSTANCE;
                    } catch (Throwable t) {
                        ExceptionLogger.handleThrowable(this, t);
                    }
                }
                return outcome;
            }
            default: {
                Class service = (Class)this.target;
                Object result;
                // Object methods such as equals and toString run on this handler rather than going
                // through the cache.
                if (m.getDeclaringClass() == Object.class) {
                    result = m.invoke(this, args);
                } else {
                    Object[] callArgs = args == null ? (Object[])this.defaultArgs : args;
                    PlatformSupport platform = RuntimePlatform.current;
                    // Interface default methods bypass the cache and are invoked through the
                    // platform.
                    if (!platform.isDefaultMethod(m)) {
                        EngineConfig config = (EngineConfig)this.owner;
                        while (true) {
                            // A cache value is a finished CachedMethod, absent, or the plain lock
                            // object that another thread placed while parsing.
                            Object cachedValue = ((ConcurrentHashMap)config.methodCache).get(m);
                            CachedMethod cached = null;
                            if (cachedValue instanceof CachedMethod) {
                                cached = (CachedMethod)cachedValue;
                            } else {
                                if (cachedValue == null) {
                                    // A fresh lock object reserves the cache slot while the method is parsed.
                                    Object lock = new Object();
                                    synchronized (lock) {
                                        cachedValue = ((ConcurrentHashMap)config.methodCache).putIfAbsent(m, lock);
                                        if (cachedValue == null) {
                                            try {
                                                cached = CachedMethod.parse(config, service, m);
                                            } catch (Throwable e) {
                                                ((ConcurrentHashMap)config.methodCache).remove(m);
                                                throw e;
                                            }
                                            ((ConcurrentHashMap)config.methodCache).put(m, cached);
                                        }
                                    }
                                }
                                if (cached == null) {
                                    // Another thread holds the slot; wait for it and read the finished entry.
                                    synchronized (cachedValue) {
                                        Object current = ((ConcurrentHashMap)config.methodCache).get(m);
                                        if (current == null) {
                                            // An absent entry here means the parsing thread failed
                                            // and removed its lock, so the loop starts over and
                                            // may parse again.
                                            continue;
                                        }
                                        cached = (CachedMethod)current;
                                    }
                                }
                            }
                            // Each call builds a new RemoteCall from the cached factories and
                            // converter with the resolved arguments, then lets the CachedMethod
                            // adapt it.
                            return cached.adapt(new RemoteCall(cached.requestFactory, obj, callArgs, cached.callFactory, cached.responseConverter), callArgs);
                        }
                    }
                    result = platform.invokeDefaultMethod(service, obj, m, callArgs);
                }
                return result;
            }
        }
    }
}
