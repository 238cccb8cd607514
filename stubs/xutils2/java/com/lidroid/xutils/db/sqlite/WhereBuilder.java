// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: only the members the app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A WHERE clause whose values are passed as bound parameters. */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    WhereBuilder append(String joiner, String columnName, String op, Object value) {
        if (clause.length() > 0 && joiner != null) {
            clause.append(' ').append(joiner).append(' ');
        }
        if (value == null) {
            clause.append(columnName).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(columnName).append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    WhereBuilder expr(String joiner, WhereBuilder other) {
        if (clause.length() > 0) {
            clause.append(' ').append(joiner).append(' ');
        }
        clause.append('(').append(other.clause).append(')');
        args.addAll(other.args);
        return this;
    }

    int getWhereItemSize() {
        return args.size();
    }

    String getClause() {
        return clause.toString();
    }

    List<String> getArgs() {
        return args;
    }
}
