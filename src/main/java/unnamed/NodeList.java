/*
 * Doubly linked list of ListNode objects that keeps its links inside the nodes themselves. add
 * appends at the tail and ignores null; clear walks from the head and unlinks every node so none
 * keeps references to its old neighbours.
 */
package unnamed;

public final class NodeList {

    private ListNode head;

    private ListNode tail;

    private int size;

    public final ListNode getHead() {
        return head;
    }

    public final ListNode getTail() {
        return tail;
    }

    public final void add(ListNode node) {
        if (node != null) {
            if (head == null) {
                // The first node becomes both head and tail.
                tail = node;
                head = node;
                node.setPrevious(null);
                size = 1;
            } else {
                node.setPrevious(tail);
                tail.setNext(node);
                tail = node;

                ++size;
            }

            // Clearing the next link means the new tail never points past itself, even if the node
            // was linked somewhere before.
            node.setNext(null);
        }
    }

    public final void clear() {
        ListNode current = head;
        while (current != null) {
            // The next node is read before unlinking, since the following setNext(null) would
            // otherwise lose the rest of the chain.
            ListNode next = current.getNext();
            current.setNext(null);
            current.setPrevious(null);
            current = next;
        }
        head = null;
        tail = null;
        size = 0;
    }

}
