// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: only the members the app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.List;

/** A SELECT over one table class: where/and conditions, order, limit and offset. */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private int limit;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        if (whereBuilder == null) {
            whereBuilder = where;
        } else {
            whereBuilder.expr("AND", where);
        }
        return this;
    }

    public Selector orderBy(String columnName) {
        this.orderBy = columnName;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The statement's text after "FROM table". */
    public String toSqlTail() {
        StringBuilder sb = new StringBuilder();
        if (whereBuilder != null && whereBuilder.getClause().length() > 0) {
            sb.append(" WHERE ").append(whereBuilder.getClause());
        }
        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sb.append(" LIMIT ").append(limit);
            if (offset > 0) {
                sb.append(" OFFSET ").append(offset);
            }
        }
        return sb.toString();
    }

    public String[] getArgs() {
        List<String> args = whereBuilder == null ? java.util.Collections.emptyList() : whereBuilder.getArgs();
        return args.toArray(new String[0]);
    }
}
