package unnamed;

/**
 * Linked list whose links live in the nodes themselves, so adding a node to a second list
 * overwrites its links.
 */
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

    /**
     * A null node is ignored. size counts the nodes added since the last clear().
     */
    public final void add(ListNode node) {
        if (node != null) {
            if (head == null) {
                tail = node;
                head = node;
                node.setNext(null);
                size = 1;
            } else {
                node.setNext(tail);
                tail.setPrevious(node);
                tail = node;

                ++size;
            }

            node.setPrevious(null);
        }
    }

    public final void clear() {
        ListNode current = head;
        while (current != null) {
            current.setNext(null);
            current = current.getNext();
        }
        head = null;
        tail = null;
        size = 0;
    }

}
