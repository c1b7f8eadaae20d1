/*
 * Links nodes of a doubly linked list, with a getter for the next node and setters for both
 * directions.
 */
package unnamed;

public interface ListNode {
  ListNode getNext();

  void setPrevious(final ListNode node);

  void setNext(final ListNode node);
}
