/*
 * Exposes a statement query and a statement number through getters only; nothing here assigns
 * them, so a bare instance returns null from both.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.core.restful.financial.statement.model.StatementQuery;

public class DupontResultRequest extends FlaggedResult {
    private StatementQuery statement;
    private String statementNo;

    public StatementQuery getStatement() {
        return statement;
    }

    public String getStatementNo() {
        return statementNo;
    }

    /**
     * Protected, so only subclasses or this package can build one; it passes no request type and a
     * false flag to FlaggedResult.
     */
    protected DupontResultRequest() {
        super(null, false);
    }
}
