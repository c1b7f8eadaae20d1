package unnamed;

/**
 * Link in a linked list. Only the next link can be read through this type.
 */
public interface ListNode {
  ListNode getNext();

  void setPrevious(final ListNode p0);

  void setNext(final ListNode p0);
}
