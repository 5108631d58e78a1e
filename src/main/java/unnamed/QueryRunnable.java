/*
 * Holds a query and page so that, when run, the owning loader executes them through its host's
 * handler, passing -1 as the third argument.
 */
package unnamed;

class QueryRunnable implements Runnable {
	
	final ListLoader owner;

    final String query;
    final int page;

    QueryRunnable(final ListLoader owner, final String query, final int page) {
    	this.owner = owner;
        this.query = query;
        this.page = page;
    }

    @Override
    public void run() {
        owner.runQuery(owner.host.handler, this.query, -1, page);
    }

}
