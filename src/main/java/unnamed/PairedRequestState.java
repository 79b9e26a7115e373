/*
 * Coordinates two child requests, primary and fallback, under an external lock object, and reports
 * results upward to an optional parent. The state field follows primary and nextState follows
 * fallback; both start at 3, which isCleared treats as cleared, and the methods here use 1 for
 * running, 2 for paused, 4 for complete and 5 for failed. Both children must be set before begin,
 * pause or clear is called, because those methods call into them without null checks.
 */
package unnamed;

public final class PairedRequestState implements RequestParent, TrackedRequest {

  /**
   * Every synchronized block here locks on this supplied object rather than on this instance.
   */
  public final Object lock;

  public final RequestParent parent;
  public volatile TrackedRequest fallback;
  public volatile SingleTrackedRequest primary;

  public int state = 3;
  public int nextState = 3;

  public boolean isRestarting;

  public PairedRequestState(Object lock, RequestParent parent) {
    this.lock = lock;
    this.parent = parent;
  }

  @Override
  public final boolean isAnyResourceSet() {
    synchronized (lock) {
      return this.fallback.isAnyResourceSet()
          || this.primary.isAnyResourceSet();
    }
  }

  @Override
  public final boolean canNotifyCleared(TrackedRequest request) {
    // Clearing may be signalled only for the primary child, only when any parent allows it, and
    // not while the primary is paused (state 2).
    synchronized (lock) {
      RequestParent parent = this.parent;
      return (parent == null
          || parent.canNotifyCleared(this))
          && request.equals(this.primary)
          && this.state != 2;
    }
  }

  @Override
  public final boolean isCleared() {
    synchronized (lock) {
      return this.state == 3;
    }
  }

  @Override
  public final void clear() {
    synchronized (lock) {
      this.isRestarting = false;
      this.state = 3;
      this.nextState = 3;
      this.fallback.clear();
      this.primary.clear();
    }
  }

  @Override
  public final boolean isComplete() {
    synchronized (lock) {
      return this.state == 4;
    }
  }

  @Override
  public final boolean isEquivalentTo(TrackedRequest request) {
    // Equivalence compares the children pairwise, not the status fields: each pair of children
    // must be null together or report equivalence, and any request of another type gives false.
    if (request instanceof PairedRequestState) {
      PairedRequestState other = (PairedRequestState) request;
      boolean primaryMatches;
      if (this.primary == null) {
        primaryMatches = other.primary == null;
      } else {
        primaryMatches = this.primary.isEquivalentTo(other.primary);
      }

      if (primaryMatches) {
        TrackedRequest ownFallback = this.fallback;
        TrackedRequest otherFallback = other.fallback;
        boolean fallbackMatches;
        if (ownFallback == null) {
          fallbackMatches = otherFallback == null;
        } else {
          fallbackMatches = ownFallback.isEquivalentTo(otherFallback);
        }

        if (fallbackMatches) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public final void onRequestFailed(TrackedRequest request) {
    synchronized (lock) {
      // A failure of primary fails the whole pair and is forwarded to the parent; any other
      // request is treated as the fallback, so only nextState changes and the parent is not told.
      if (request.equals(this.primary)) {
        this.state = 5;
        RequestParent parent = this.parent;
        if (parent != null) {
          parent.onRequestFailed(this);
        }
      } else {
        this.nextState = 5;
      }

    }
  }

  @Override
  public final void onRequestSuccess(TrackedRequest request) {
    synchronized (lock) {
      // Success of any request other than fallback completes the pair and informs the parent,
      // after which the fallback is cleared unless RequestStates reports nextState as complete.
      if (!request.equals(this.fallback)) {
        this.state = 4;
        RequestParent parent = this.parent;
        if (parent != null) {
          parent.onRequestSuccess(this);
        }

        if (!RequestStates.isComplete(this.nextState)) {
          this.fallback.clear();
        }
      } else {
        this.nextState = 4;
      }

    }
  }

  @Override
  public final RequestParent getRoot() {
    synchronized (lock) {
      RequestParent parent = this.parent;
      // Recurses through the parents so the topmost root is returned, or this instance when there
      // is no parent.
      RequestParent toReturn = this;
      if (parent != null) {
        toReturn = parent.getRoot();
      }

      return toReturn;
    }
  }

  @Override
  public final boolean canNotifyStatusChanged(TrackedRequest request) {
    synchronized (lock) {
      RequestParent parent = this.parent;
      // Status changes pass only for primary and only while neither child has a resource set; the
      // nested isAnyResourceSet call takes the same lock again, which Java monitors allow.
      return (parent == null
          || parent.canNotifyStatusChanged(this))
          && request.equals(this.primary)
          && !this.isAnyResourceSet();
    }
  }

  @Override
  public final boolean canSetImage(TrackedRequest request) {
    synchronized (lock) {
      RequestParent parent = this.parent;
      // The fallback may set an image only until the pair completes (state 4); the primary may
      // always set one, subject to the parent.
      return (parent == null
          || parent.canSetImage(this))
          && (request.equals(this.primary)
          || this.state != 4);
    }
  }

  @Override
  public final boolean isRunning() {
    synchronized (lock) {
      return this.state == 1;
    }
  }

  @Override
  public final void begin() {
    synchronized (lock) {
      // The flag is raised for the duration of begin and is lowered in finally, so it is true only
      // inside this call.
      this.isRestarting = true;

      try {
        // From the cleared state 3, both children start and state and nextState both become 1; a
        // pair already complete skips the fallback, and an already running primary is not started
        // again.
        if (this.state != 4 && this.nextState != 1) {
          this.nextState = 1;
          this.fallback.begin();
        }

        if (this.isRestarting && this.state != 1) {
          this.state = 1;
          this.primary.begin();
        }
      } finally {
        this.isRestarting = false;
      }

    }
  }

  @Override
  public final void pause() {
    synchronized (lock) {
      // Each child is paused only when RequestStates does not report its status as complete, so a
      // finished child keeps its final status.
      if (!RequestStates.isComplete(this.nextState)) {
        this.nextState = 2;
        this.fallback.pause();
      }

      if (!RequestStates.isComplete(this.state)) {
        this.state = 2;
        this.primary.pause();
      }

    }
  }
}
