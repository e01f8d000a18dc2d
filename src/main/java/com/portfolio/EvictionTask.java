package com.portfolio;

import java.util.TimerTask;

/**
 * Timer task that runs the maintenance of one pool.
 */
final class EvictionTask extends TimerTask {

    private final SimpleObjectPool pool;

    EvictionTask(SimpleObjectPool pool) {
        this.pool = pool;
    }

    /**
     * Run pool maintenance.  Evict objects qualifying for eviction and then
     * pre-fill the pool; errors of either step are ignored.
     */
    @Override
    public final void run() {
    // Each step has its own guard, so a failing eviction still lets the prefill run. Neither
    // exception reaches the shared timer.
    try{
        pool.evict();
    }catch(Exception e){}
    try {
        SimpleObjectPool.prefillPool(pool);
    }catch(Exception e){}
    }

}
