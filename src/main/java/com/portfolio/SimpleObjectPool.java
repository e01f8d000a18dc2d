package com.portfolio;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Timer;

/**
 * <p>
 * A synchronized pool of objects made by a {@link PoolableFactory}. Idle
 * objects are kept in a list; objects may optionally be validated when
 * borrowed, returned or while idle, and a background evictor removes objects
 * that have been idle for too long.
 * </p>
 */
public final class SimpleObjectPool extends BasePool implements ObjectPool {
	

	/**
	 * One daemon timer is shared by every pool. Each pool schedules its own EvictionTask on it,
	 * and the timer never keeps the JVM running.
	 */
	static final Timer evictionTimer = new Timer(true);

	/** Maximum number of idle objects; negative means no limit. */
	private int maxIdle = 8;

	/** Counter that is only ever reset to zero. */
	private int resetCount = 0;
	
	/** What to do when exhausted: 0 fails, 1 blocks, 2 grows. */
	private byte whenExhaustedAction = 1;

	/** Maximum number of active objects; negative means no limit. */
	private int maxActive = 8;

	/**
	 * My pool's default maximum number of milliseconds to block when my borrow
	 * method would otherwise block.
	 */
	private long maxWait = -1;

	/** If true, then validate objects immediately before borrowing them. */
	private boolean testOnBorrow;

	/** If true, then validate objects immediately before returning them. */
	private boolean testOnReturn;

	/**
	 * If true, then validate idle objects in the background and remove objects
	 * found to be invalid.
	 */
	private boolean testWhileIdle;

	/** How long to wait in between background runs. */
	private long timeBetweenEvictionRuns = -1L;

	/** How many objects to examine in each evictor run. */
	private int numTestsPerEvictionRun = 3;

	/** After how long should an idle object be evicted. */
	private long minEvictableIdleTime = 1800000L;

	/** After how long an idle object may be evicted while more than the minimum are idle. */
	private long softMinEvictableIdleTime = -1L;

	/** List of idleObjects. */
	private LinkedList/* <PoolEntry> */idleObjects = null;

	/** The factory to make/activate/passivate/destroy idleObjects. */
	private PoolableFactory factory = null;

	/** How many objects are checked out? */
	private int numActive = 0;

	/** The timer task that runs the background reaper. */
	private EvictionTask evictionTask = null;

	/** Next index of the object to be inspected by the evictor. */
	private int nextEvictionIndex = -1;

	// --- public methods
	// ---------------------------------------------------------

	/**
	 * Create a new pool with the default settings. The argument is not used.
	 */
	public SimpleObjectPool(byte whenExhausted) {
		this();
	}

	/** Create a new pool with the default settings. */
	private SimpleObjectPool() {
		this(null);
	}

	/** Create a new pool with the default settings; the factory argument is not used. */
	private SimpleObjectPool(PoolableFactory factory) {
		// The factory stays null until setFactory is called. borrowObject, returnObject and
		// addObject all call through it.
		this.factory = null;
		this.maxActive = 8;
		this.whenExhaustedAction = 1; // block
		this.maxWait = -1L;
		this.maxIdle = 8;
		this.resetCount = 0;
		this.testOnBorrow = false;
		this.testOnReturn = false;
		this.timeBetweenEvictionRuns = -1L;
		this.numTestsPerEvictionRun = 3;
		this.minEvictableIdleTime = 1800000L; // 30 minutes
		this.softMinEvictableIdleTime = -1L;
		this.testWhileIdle = false;
														
		// Borrowing takes entries from the front and releasing appends to the back, so the front
		// holds the entry released earliest.
		this.idleObjects = new LinkedList();
		// Schedule the evictor
		scheduleEvictor(this.timeBetweenEvictionRuns);
	}

	// --- configuration attributes
	// --------------------------------------------

	/**
	 * Get the maximum number of active objects.
	 * 
	 * @return The maximum number of active objects or a negative number to
	 *         indicate an unlimited number of active objects.
	 */
	private synchronized int getMaxActive() {
		return maxActive;
	}

	/** Set the maximum number of active objects. */
	public final synchronized void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
		// Wakes borrowers blocked in borrowObject so they re-check the new limit.
		notifyAll();
	}

	/**
	 * Set the maximum number of milliseconds to block when the pool is
	 * exhausted and the exhausted action is to block. Use a value less than or
	 * equal to zero to block indefinitely.
	 */
	public final synchronized void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
		notifyAll();
	}

	/**
	 * Set the maximum number of idle objects. Negative means no limit.
	 */
	public final synchronized void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
		notifyAll();
	}
	
	/**
	 * Resets the counter to zero.
	 */
	public final synchronized void resetCount() {
		this.resetCount = 0;
		notifyAll();
	}

	/**
	 * Returns the minimum number of idle objects to maintain, which is always
	 * zero.
	 */ 
	private synchronized int getMinIdle() {
		return 0;
	}
	
	// --- configuration attributes for validation
	// ----------------------------
	/**
	 * When <tt>true</tt>, objects will be validated before being returned by
	 * the {@link #borrowObject()} method. If the object fails to validate,
	 * then <tt>borrowObject</tt> will attempt to borrow another.
	 */
	public final synchronized void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	/**
	 * Validation on return is always turned off; the argument is ignored.
	 */
	public final synchronized void setTestOnReturn(boolean value) {
		this.testOnReturn = false;
	}

	/**
	 * Sets the number of milliseconds to sleep between runs of the idle object
	 * evictor. When non-positive, no idle object evictor will be run.
	 */
	public final synchronized void setTimeBetweenEvictionRuns(
			long timeBetweenEvictionRuns) {
		this.timeBetweenEvictionRuns = timeBetweenEvictionRuns;
		// Any earlier task is cancelled first, so a pool never has more than one task on the
		// timer.
		scheduleEvictor(this.timeBetweenEvictionRuns);
	}

	/**
	 * Sets the number of objects to examine during each run of the idle object
	 * evictor (if any).
	 */
	public final synchronized void setNumTestsPerEvictionRun(
			int numTestsPerEvictionRun) {
		this.numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	/**
	 * Sets the minimum amount of time an object may sit idle in the pool before
	 * it is eligible for eviction by the idle object evictor.
	 */
	public final synchronized void setMinEvictableIdleTime(
			long minEvictableIdleTime) {
		this.minEvictableIdleTime = minEvictableIdleTime;
	}

	/**
	 * Validation of idle objects is always turned off; the argument is
	 * ignored.
	 */
	public final synchronized void setTestWhileIdle(boolean value) {
		this.testWhileIdle = false;
	}

	/** Borrow an object from the pool. */
	public final synchronized Object borrowObject() {
		// The start time is taken once, so maxWait bounds the total time spent over all retries,
		// not each single wait.
		long starttime = System.currentTimeMillis();
		for (;;) {
			PoolEntry entry = null;

			// If there is a ready and waiting object in the pool, use it.
			try {
				// removeFirst throws on an empty list instead of returning null. The catch leaves
				// entry null, which means a new object is made.
				entry = (PoolEntry) idleObjects.removeFirst();
			} catch (final NoSuchElementException e) {
				// the pool is empty
			}

			// The limit is only checked when no idle entry was found, and a negative maxActive
			// skips it entirely.
			if (entry == null && maxActive >= 0 && numActive >= maxActive) {
				// The pool is exhausted. What to do?
				switch (whenExhaustedAction) {
				case 0: // fail
					throw new NoSuchElementException("Pool exhausted");

				case 1: // block
					// Block until we get notified or the timeout expires
					try {
						if (maxWait <= 0) {
							// Returns on notify. An interrupt ends the borrow with an
							// exception.
							wait(); // Wait until we are notified
						} else {
							// Example: maxWait 1000 with 400 ms already gone waits 600 ms. If
							// nothing is left, there is no wait and the timeout check below
							// throws.
							long elapsed = (System.currentTimeMillis() - starttime);
							long waitTime = maxWait - elapsed;
							if (waitTime > 0) {
								wait(waitTime);
							}
						}
					} catch (final InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new NoSuchElementException(
								"Interrupted while waiting for idle object");
					}

					// Did we time out?
					if (maxWait > 0
							&& System.currentTimeMillis() - starttime >= maxWait) {
						throw new NoSuchElementException(
								"Timeout waiting for idle object");
					}
					// After waking, the loop starts over and re-checks the idle list and the
					// limits.
					continue;

				case 2: // grow
					// Falls through to create an object even though numActive is already at
					// maxActive.
					break;

				default:
					throw new IllegalArgumentException("WhenExhaustedAction property "
							+ whenExhaustedAction + " not recognized.");
				} // end switch
			}

			// The slot is reserved before makeObject runs. Every failure path below lowers the
			// count again and notifies waiters.
			numActive++;
			boolean create = false;
			if (entry == null) {
				try {
					Object obj = factory.makeObject();
					entry = new PoolEntry(obj);
					create = true;
				} catch (final Throwable t) {
					numActive--;
					// Do not create idleObjects if the factory doesn't work
					notifyAll();
					throw t;
				}
			}

			// Finish processing for a checked out object from the pool
			try {
				factory.activateObject(entry.object);
				// Validation runs only after activation, so validateObject sees an activated
				// object.
				if (testOnBorrow && !factory.validateObject(entry.object)) {
					throw new Exception("ValidateObject failed");
				}
				return entry.object;
			} catch (final Throwable t) {
				// A failing idle entry is destroyed and the loop tries the next one. Only a
				// freshly made object ends the call with an exception.
				numActive--;
				notifyAll();
				try {
					factory.destroyObject(entry.object);
				} catch (final Throwable t2) {
					// ignored
				}

				// A newly created object that fails is not retried.
				if (create) {
					throw new NoSuchElementException(
							"Could not create a validated object, cause: "
									+ t.getMessage());
				}
				// continue the loop
			}
		}
	}

	/** Destroy a borrowed object and release its place in the pool. */
	public final synchronized void invalidateObject(Object obj) throws SQLException {
		try {
			// An invalidated object is always destroyed and never re-pooled. The finally lowers the
			// count and wakes waiters even if destroy throws.
			factory.destroyObject(obj);
		} finally {
			numActive--;
			notifyAll();
		}
	}

	/**
	 * Clears the pool, removing all pooled instances.
	 */
	@Override
	public final synchronized void clear() {
		Iterator it = idleObjects.iterator();
		while (it.hasNext()) {
			try {
				// Only Exception is caught. An Error stops the loop with the remaining entries
				// still listed.
				factory.destroyObject(((PoolEntry) it.next()).object);
			} catch (final Exception e) {
				// ignore error, keep destroying the rest
			}
			it.remove();
		}
		idleObjects.clear();
		notifyAll();
	}

	/**
	 * Gets the total number of objects borrowed from this pool but not yet
	 * returned.
	 * 
	 * @return the number of objects
	 */
	@Override
	public final synchronized int getNumActive() {
		return numActive;
	}

	/**
	 * Gets the number of idle objects in the pool.
	 * 
	 * @return the number of objects sitting idle in this pool
	 */
	@Override
	public final synchronized int getNumIdle() {
		return idleObjects.size();
	}

	/** Give a borrowed object back to the pool of idle objects. */
	public final synchronized void returnObject(Object obj) {
		// This lowers numActive, so obj must be a currently borrowed object.
		releaseObject(obj, true);
	}

	/**
	 * The caller must hold the pool lock. Both callers are synchronized.
	 */
	private void releaseObject(Object obj, boolean decNumActive) {
		// Validate (optionally) and passivate if needed
		boolean success = true;
		boolean shouldDestroy = false;
		// When validation fails, passivation is skipped and the object is destroyed.
		if (testOnReturn && !factory.validateObject(obj)) {
			success = false;
		} else {
			try {
				factory.passivateObject(obj);
			} catch (final Exception e) {
				success = false;
			}
		}

		// If not, invalidate it.
		if (!success) {
			shouldDestroy = true;
		}

		// Adjust count of active objects
		if (decNumActive) {
			// numActive drops whether or not the object is kept. With maxIdle 8 and 8 entries
			// already idle, even a valid object is destroyed.
			numActive--;
		}

		// A negative maxIdle means no limit on idle objects.
		if (maxIdle >= 0 && idleObjects.size() >= maxIdle) {
			// The pool is full. Dispose of the object
			shouldDestroy = true;
		} else if (success) {
			// Restock the pool with the object being returned
			idleObjects.addLast(new PoolEntry(obj));
		}

		// Wake up threads waiting for an object
		notifyAll();

		if (shouldDestroy) {
			try {
				factory.destroyObject(obj);
			} catch (final Exception e2) {
				// ignored
			}
		}
	}

	/** Set the factory; fails while objects are active and clears the pool. */
	@Override
	public final synchronized void setFactory(PoolableFactory factory) {
		// This runs under the same lock, since monitors are reentrant.
		if (0 < getNumActive()) {
			throw new IllegalStateException("Objects are already active");
		} else {
			clear();
			// The old factory destroys the idle objects before it is replaced.
			this.factory = factory;
		}
	}

	/**
	 * Perform <code>numTests</code> idle object eviction tests, evicting
	 * examined objects that meet the criteria for eviction. If
	 * <code>testWhileIdle</code> is true, examined objects that are not yet
	 * due for eviction are validated when visited (and removed if invalid).
	 */
	public final synchronized void evict() {
		if (!idleObjects.isEmpty()) {
			ListIterator iter = null;
			// A negative index starts the walk at the end of the list. The walk moves backward
			// toward the front.
			if (nextEvictionIndex < 0) {
				iter = idleObjects.listIterator(idleObjects.size());
			} else {
				iter = idleObjects.listIterator(nextEvictionIndex);
			}

			int numTests;
			if (numTestsPerEvictionRun >= 0) {
				// Example: with 10 idle objects, a setting of 3 tests 3 objects, while -3 tests
				// ceil(10/3) = 4.
				numTests = Math.min(numTestsPerEvictionRun,
						idleObjects.size());
			} else {
				double n = Math.ceil(idleObjects.size()
						/ Math.abs((double) numTestsPerEvictionRun));
				numTests = (int) n;
			}

			// Start evicting idle objects
			for (int i = 0; i < numTests; i++) {
				// When the walk reaches the front, it wraps to the end of the list.
				if (!iter.hasPrevious()) {
					// Reset to end of LinkedList
					iter = idleObjects.listIterator(idleObjects.size());
				}

				boolean objectIsIdle = false;
				PoolEntry entry = (PoolEntry) (iter.previous());

				// Example: the default 1800000 ms evicts entries idle longer than 30 minutes. A
				// non-positive value disables this test.
				long idletime = System.currentTimeMillis() - entry.timestamp;
				if (minEvictableIdleTime > 0
						&& idletime > minEvictableIdleTime) {
					// getMinIdle is always 0, so the soft limit applies whenever anything is idle.
					objectIsIdle = true;
				} else if (softMinEvictableIdleTime > 0
						&& idletime > softMinEvictableIdleTime
						&& getNumIdle() > getMinIdle()) {
					objectIsIdle = true; // Object timed out
				}

				// Validate
				if (testWhileIdle && !objectIsIdle) {
					boolean active = false;
					try {
						// The object is activated, validated and then passivated. A failure at any
						// step marks it for eviction.
						factory.activateObject(entry.object);
						active = true;
					} catch (final Exception e) {
						objectIsIdle = true; // Object failed validation
					}
					if (active) {
						if (!factory.validateObject(entry.object)) {
							objectIsIdle = true; // Object failed validation
						} else {
							try {
								factory.passivateObject(entry.object);
							} catch (final Exception e) {
								objectIsIdle = true; // Object failed
														// validation
							}
						}
					}
				}

				// Destroy the object if the criteria is met
				if (objectIsIdle) {
					try {
						// The entry is removed before it is destroyed, so a throwing destroy still
						// leaves it out of the list.
						iter.remove();
						factory.destroyObject(entry.object);
					} catch (final Exception e) {
						// ignored
					}
				}
			}

			// The next run resumes here. At the front this is -1, which restarts the walk from the
			// end.
			nextEvictionIndex = iter.previousIndex();
		}
	}

	// ---------
	/**
	 * Returns the number of spots available for new objects.
	 * 
	 * @return The capacity for new objects.
	 */
	private synchronized int getAvailableCapacity() {
		// Example: with 0 idle, maxActive 8 and 2 active, the result is min(0, max(0, 8 - 2 - 0))
		// = 0.
		int maxTotalTemp = getMinIdle() - getNumIdle();

		if (maxActive > 0) {
			maxTotalTemp = Math.min(maxTotalTemp, Math.max(0,
					getMaxActive() - getNumActive() - getNumIdle()));
		}

		return maxTotalTemp;
	}

	/**
	 * Make a new object and add it to the idle objects.
	 */
	@Override
	public final synchronized void addObject() {
		Object obj;
		// Make the new object and pass it to the pool as an idle object
		obj = factory.makeObject();
		// false leaves numActive alone, because the new object was never borrowed.
		releaseObject(obj, false);
	}

	/**
	 * Schedules the object eviction timer.
	 * 
	 * @see #setTimeBetweenEvictionRuns
	 */
	private synchronized void scheduleEvictor(long ___timeBetweenEvictionRuns) {

		if (evictionTask != null) {
			evictionTask.cancel();
			evictionTask = null;
		}

		if (___timeBetweenEvictionRuns > 0) {
			evictionTask = new EvictionTask(this);
			// The first run comes one period after scheduling, and later runs follow with the same
			// delay.
			evictionTimer.schedule(evictionTask, ___timeBetweenEvictionRuns,
					___timeBetweenEvictionRuns);
		}
	}

	/**
	 * Pre-fills the pool with objects up to the available capacity.
	 */
	static void prefillPool(SimpleObjectPool pool) {
		int availableCapacity = pool.getAvailableCapacity();
		// Capacity is re-read on every round because addObject may destroy objects once maxIdle is
		// reached.
		for (int i = 0; i < availableCapacity
				&& pool.getAvailableCapacity() > 0; i++) {
			pool.addObject();
		}
	}

}
