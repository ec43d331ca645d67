/**
 * Holds the fixed data for one card, filled in once by the constructor from one of two built-in
 * tables chosen by the isHero flag and the table index. The shop path sets price, name and
 * description and returns at once. The hero path sets heroMoney, name and description, then passes
 * the description to ConfigReader.wrapText and keeps the returned lines. The line count is not
 * taken from that array; it is read afterward from the static GameCanvas.lastWrappedLineCount.
 * Nothing in this class changes any field after the constructor finishes, though all but
 * wrappedLineCount are public and writable from outside.
 */
public final class CardData {
    /**
     * Every hero entry sets this to 80. It stays 0 on the shop path and for a hero index outside 0
     * to 11.
     */
    public int heroMoney;
    public String name;
    public String description;
    /**
     * Only the shop path sets this, so hero cards keep 0. The shop table's lowest entry is 3, so a
     * shop card with price 0 can only come from an index outside 0 to 8.
     */
    public int price;
    /**
     * This is a byte rather than a boolean. The constructor stores 1 on every path, unknown
     * indexes included, and nothing in this class lowers it afterward.
     */
    public byte stillInTournament;
    /**
     * Only the hero path fills this, from ConfigReader.wrapText. Shop cards leave it null, so a
     * reader that indexes it must first know which table built the card.
     */
    public String[] wrappedLines;
    /**
     * This field is package-private, unlike the others, so only classes in the same package can
     * read it. Its value is copied from GameCanvas after wrapping, not computed from
     * wrappedLines.length.
     */
    int wrappedLineCount;


    /**
     * With isHero false it uses the nine-entry shop item table (0 to 8) that sets price. With
     * isHero true it uses the twelve-entry hero table (0 to 11) that sets heroMoney and wraps the
     * description.
     */
    public CardData(int cardIndex, boolean isHero) {
        // Every case in this branch returns early. heroMoney therefore stays 0, wrappedLines stays
        // null and wrappedLineCount stays 0, so callers must not expect wrapped lines from these cards.
        if (!isHero) {
            // Both tables set stillInTournament to 1, so stillInTournament does not tell which
            // table built the card.
            this.stillInTournament = 1;
            // Each index is matched exactly against one case. For example, cardIndex 4 sets price
            // 5 plus that case's name and description, and leaves heroMoney and the wrapped fields
            // untouched.
            switch (cardIndex) {
                case 0: {
                    // Prices here run from 3 to 11 and repeat: cases 2 and 5 are both 6, and cases
                    // 6 and 8 are both 3. Price alone cannot identify a card.
                    this.price = 11;
                    // Both strings are assigned as literals. Every card built with the same index
                    // therefore gets equal values, and later code in this class never alters them.
                    this.name = "\u6b7b\u795e\u724c";
                    this.description = "\u83b7\u5f97\u53cc\u738b";
                    return;
                }
                case 1: {
                    this.price = 10;
                    this.name = "\u7687\u5bb6\u724c";
                    this.description = "\u83b7\u5f974\u4e2a2";
                    return;
                }
                case 2: {
                    this.price = 6;
                    this.name = "\u98de\u884c\u68cb";
                    this.description = "\u968f\u5373\u83b7\u5f97\u98de\u673a";
                    return;
                }
                case 3: {
                    this.price = 7;
                    this.name = "\u7206\u7834\u5f39";
                    this.description = "\u968f\u5373\u83b7\u5f97\u70b8\u5f39";
                    return;
                }
                case 4: {
                    this.price = 5;
                    this.name = "\u6597\u5c06\u724c";
                    this.description = "\u83b7\u5f973\u4e2a2";
                    return;
                }
                case 5: {
                    this.price = 6;
                    this.name = "\u795e\u5c0a\u724c";
                    this.description = "\u83b7\u5f97\u5927\u738b1\u4e2a2";
                    return;
                }
                case 6: {
                    this.price = 3;
                    this.name = "\u4e09\u6bdb\u8bb0";
                    this.description = "\u83b7\u5f973\u4e2aA";
                    return;
                }
                case 7: {
                    this.price = 4;
                    this.name = "\u4e00\u6761\u9f99";
                    this.description = "\u968f\u5373\u83b7\u5f97\u987a\u5b50";
                    return;
                }
                case 8: {
                    this.price = 3;
                    this.name = "\u4e8c\u80de\u80ce";
                    this.description = "\u83b7\u5f972\u4e2a2";
                    return;
                }
                // An index outside 0 to 8 leaves price 0 and name and description null.
                default: {
                    return;
                }
            }
        }
        // This is set before the switch, so a hero index outside 0 to 11 still gets 1 here even
        // though its default case sets nothing else.
        this.stillInTournament = 1;
        switch (cardIndex) {
            // Hero cases end in break rather than return, so control goes on to the wrapping step
            // after the switch.
            case 0: {
                // Every entry in this table sets heroMoney to 80, so heroMoney does not vary by index.
                this.heroMoney = 80;
                // Hero entries never set price, so it stays 0 and cannot be used to value a hero
                // card.
                this.name = "\u4efb\u900d\u9065";
                this.description = "\u5929\u8d44\u806a\u6167\uff0c\u667a\u6167\u8d85\u7fa4\uff0c\u5e76\u62e5\u6709\u5947\u5f02\u7684\u5361\u724c\u795e\u6280\u7684\u5c11\u5e74\uff0c\u4e2a\u6027\u56a3\u5f20\u8dcb\u6248\uff0c\u65e0\u6240\u5fcc\u8bb3\u3002\u62e5\u6709\u654f\u9510\u7684\u89c2\u5bdf\u80fd\u529b\u548c\u5224\u65ad\u529b\uff0c\u6027\u683c\u987d\u52a3\u4e0d\u582a\u3002";
                break;
            }
            case 1: {
                this.heroMoney = 80;
                this.name = "\u6c88\u78a7\u541b";
                this.description = "\u7236\u4eb2\u662f\u5f53\u4eca\u6b66\u6797\u76df\u4e3b\uff0c\u51fa\u751f\u5927\u6237\u4eba\u5bb6\uff0c\u6027\u5b50\u9a84\u6a2a\uff0c\u76ee\u7a7a\u4e00\u5207\uff0c\u5bf9\u4eba\u5341\u5206\u4e25\u683c\uff0c\u51e1\u4e8b\u559c\u6b22\u8ffd\u6c42\u5b8c\u7f8e\u3002";
                break;
            }
            case 2: {
                this.heroMoney = 80;
                this.name = "\u7f8e\u73b2";
                this.description = "\u4e91\u884c\u5c71\u7b2c\u4e00\u5927\u6d3e\u201c\u5929\u664b\u95e8\u201d\u7684\u5973\u5f1f\u5b50\uff0c\u662f\u638c\u95e8\u6700\u5ba0\u7231\u7684\u5973\u5f1f\u5b50\uff0c\u5929\u8d44\u806a\u6167\uff0c\u5e76\u83b7\u5f97\u638c\u95e8\u4eb2\u4f20\u7684\u5bc6\u529f\u201c\u65e0\u6781\u7384\u5fc3\u7ecf\u201d\u3002";
                break;
            }
            case 3: {
                this.heroMoney = 80;
                this.name = "\u6155\u5bb9\u5ae3";
                this.description = "\u51fa\u81ea\u6b66\u6797\u540d\u95e8\u957f\u4e50\u5bab\uff0c\u9996\u5e2d\u5927\u5f1f\u5b50\uff0c\u5e74\u7eaa\u867d\u8f7b\uff0c\u5374\u5df2\u5f97\u5230\u5176\u5e08\u5168\u90e8\u771f\u4f20\uff0c\u5728\u6b66\u6797\u4e2d\u9887\u6709\u540d\u6c14\u3002";
                break;
            }
            case 4: {
                this.heroMoney = 80;
                this.name = "\u7c73\u679c\u679c";
                this.description = "\u5230\u5904\u65c5\u884c\u7684\u795e\u79d8\u5c11\u5973\uff0c\u62e5\u6709\u4e00\u624b\u6781\u5176\u5389\u5bb3\u53c8\u53e4\u602a\u5201\u94bb\u7684\u724c\u6280\uff0c\u5230\u5904\u5bfb\u627e\u5bf9\u624b\uff0c\u6027\u683c\u987d\u76ae\uff0c\u4f46\u5fc3\u5730\u5584\u826f\uff0c\u559c\u6b22\u5c0f\u9e1f\u3002";
                break;
            }
            case 5: {
                this.heroMoney = 80;
                this.name = "\u7504\u4e09\u5a18";
                this.description = "\u540c\u798f\u5ba2\u6808\u7684\u638c\u67dc\uff0c\u4e5f\u662f\u4eac\u57ce\u724c\u5c40\u7684\u7b2c\u4e00\u9ad8\u624b\uff0c\u6027\u683c\u59a9\u5a9a\uff0c\u559c\u6b22\u5c06\u7537\u4eba\u73a9\u5f04\u9f13\u638c\u4e4b\u95f4\uff0c\u540c\u65f6\u62e5\u6709\u6700\u795e\u79d8\u7684\u529f\u592b\u201c\u5929\u5916\u98de\u4ed9\u201d\u3002";
                break;
            }
            case 6: {
                this.heroMoney = 80;
                this.name = "\u98ce\u56db\u5a18";
                this.description = "\u4eac\u57ce\u5357\u5317\u6742\u8d27\u94fa\u7684\u8001\u677f\u5a18\uff0c\u65b0\u5a5a\u4e0d\u4e45\u4e27\u592b\uff0c\u72ec\u529b\u652f\u6491\u5bb6\u4e1a\uff0c\u5e38\u5e0c\u671b\u6709\u671d\u4e00\u65e5\u80fd\u518d\u627e\u4e00\u4f4d\u5982\u610f\u90ce\u541b\u3002";
                break;
            }
            case 7: {
                this.heroMoney = 80;
                this.name = "\u7d2b\u8461\u8404";
                this.description = "\u4efb\u900d\u9065\u7684\u540c\u7236\u5f02\u6bcd\u7684\u59b9\u59b9\uff0c\u6837\u5b50\u5a07\u5c0f\u53ef\u601c\uff0c\u4f46\u6027\u683c\u6700\u4e3a\u8179\u9ed1\uff0c\u6700\u64c5\u957f\u6574\u86ca\u548c\u9677\u9631\uff0c\u5f53\u542c\u5230\u522b\u4eba\u8bf4\u5979\u77ee\u65f6\uff0c\u4f1a\u8fdb\u5165\u66b4\u8d70\u72b6\u6001\u3002";
                break;
            }
            case 8: {
                this.heroMoney = 80;
                this.name = "\u5218\u5a67\u96e8";
                this.description = "\u51fa\u751f\u4e8e\u5546\u4eba\u4e16\u5bb6\uff0c\u6027\u683c\u96c5\u9759\uff0c\u4f46\u662f\u5934\u8111\u6e05\u6670\u3002\u62e5\u6709\u4e00\u773c\u770b\u7a7f\u5bf9\u65b9\u724c\u9762\u7684\u7279\u6280\u3002\u7531\u4e8e\u5e7c\u5e74\u7684\u906d\u9047\uff0c\u7b11\u5bb9\u4e4b\u4e0b\u9690\u85cf\u7740\u4e00\u9897\u65e0\u60c5\u7684\u5fc3\u3002";
                break;
            }
            case 9: {
                this.heroMoney = 80;
                this.name = "\u51e4\u5343\u96ea";
                this.description = "\u6b66\u6797\u540d\u95e8\u900d\u9065\u6d3e\u7684\u638c\u95e8\u592b\u4eba\uff0c\u7531\u4e8e\u900d\u9065\u6d3e\u5728\u6b66\u6797\u4e2d\u7684\u540d\u671b\u9887\u9ad8\uff0c\u95e8\u4e0b\u5f1f\u5b50\u6570\u5343\uff0c\u5979\u6bcf\u65e5\u8fc7\u7740\u517b\u5c0a\u5904\u4f18\u7684\u751f\u6d3b\uff0c\u95f2\u6765\u65e0\u4e8b\u5c31\u559c\u6b22\u627e\u4e00\u4e9b\u95fa\u4e2d\u5bc6\u53cb\u5207\u78cb\u6280\u827a\uff0c\u5982\u4eca\u5df2\u662f\u5929\u4e0b\u95fb\u540d\u7684\u201c\u8d4c\u5723\u201d\u3002";
                break;
            }
            case 10: {
                this.heroMoney = 80;
                this.name = "\u82cf\u8343";
                this.description = "\u6765\u81ea\u6d77\u5916\u4ed9\u5c9b\u795e\u9f99\u5c9b\uff0c\u795e\u9f99\u6559\u6559\u4e3b\u6d2a\u5b89\u901a\u7684\u592b\u4eba\uff0c\u8c8c\u7f8e\u5982\u82b1\uff0c\u5fae\u5fae\u4e00\u7b11\uff0c\u5a9a\u6001\u6a2a\u751f\uff0c\u8273\u4e3d\u65e0\u5339\uff0c\u8c62\u517b\u4e00\u53ea\u9752\u82b1\u6bd2\u87d2\uff0c\u5de8\u6bd2\u65e0\u6bd4\u3002\u8fd1\u56e0\u795e\u9f99\u5c9b\u88ab\u671d\u5ef7\u527f\u706d\uff0c\u4e3a\u4e86\u6d3b\u4e0b\u53bb\uff0c\u5979\u4e0d\u5f97\u4e0d\u4eb2\u81ea\u51fa\u9a6c\u8d5a\u94b1\u517b\u5bb6\u7cca\u53e3\u3002";
                break;
            }
            case 11: {
                this.heroMoney = 80;
                this.name = "\u91d1\u7fe0\u7389";
                this.description = "\u4eac\u57ce\u6b4c\u821e\u540d\u4f0e\uff0c\u6765\u81ea\u8457\u540d\u7684\u54cd\u82b1\u697c\uff0c\u5929\u751f\u4e3d\u8d28\uff0c\u64c5\u4f7f\u4e00\u652f\u91d1\u7389\u7435\u7436\uff0c\u5f39\u594f\u4ee4\u4eba\u9500\u9b42\u7684\u4e50\u66f2\uff0c\u5e38\u4ee4\u5bf9\u624b\u9632\u4e0d\u80dc\u9632\u3002";
                break;
            }
            // An index outside 0 to 11 leaves heroMoney 0 and both strings null. Control still
            // reaches the wrapping step, which then receives a null description.
            default: {
                break;
            }
        }
        // The width 200, GameCanvas.smallFont and the '|' character are fixed arguments, so every
        // hero card is wrapped with the same settings whatever its index. Only the returned array
        // is kept here.
        this.wrappedLines = ConfigReader.wrapText(this.description, 200, GameCanvas.smallFont, '|');
        // This read comes after wrapText returns, so it keeps whatever value
        // GameCanvas.lastWrappedLineCount has at that point. Reordering these two lines could change the
        // stored wrappedLineCount.
        this.wrappedLineCount = GameCanvas.lastWrappedLineCount;
    }
}
