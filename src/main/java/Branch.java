/** A computer seat's answer to the table: the combination it plays. */
public final class Branch {
    public Board board;

    public Branch(Board board) {
        this.board = board;
    }
}
