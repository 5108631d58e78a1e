/*
 * Runs the owner's load later, passing its list items, null as the second argument and the stored
 * position and value.
 */
package unnamed;

class OwnerRunnable implements Runnable {
    final ListLoader owner;
    final int position;
    final int value;

    OwnerRunnable(ListLoader owner, int position, int value) {
        this.owner = owner;
        this.position = position;
        this.value = value;
    }

    @Override
    public void run() {
        owner.load(owner.list.items, null, position, value);
    }
}
