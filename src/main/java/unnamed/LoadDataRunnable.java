/*
 * Runnable that calls the owner's load with its current state.data and the fixed arguments null,
 * -1 and 0.
 */
package unnamed;

class LoadDataRunnable
implements Runnable
{
  final ListLoader owner;

  LoadDataRunnable(ListLoader paramListLoader)
  {
    this.owner = paramListLoader;
  }

  public void run()
  {
    this.owner.load(this.owner.state.data, null, -1, 0);
  }
}
