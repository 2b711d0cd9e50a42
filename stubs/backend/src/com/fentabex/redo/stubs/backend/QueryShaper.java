// Stand-in for the Redo app's backend, used by the tests and the start command on this machine.
// It is not the real service. This file reads a GraphQL request with graphql-java's parser and
// shapes the answer from the query's own selection set (aliases, fragments, @include/@skip).
package com.fentabex.redo.stubs.backend;

import graphql.language.ArrayValue;
import graphql.language.AstPrinter;
import graphql.language.BooleanValue;
import graphql.language.Directive;
import graphql.language.DirectivesContainer;
import graphql.language.Document;
import graphql.language.EnumValue;
import graphql.language.Field;
import graphql.language.FloatValue;
import graphql.language.FragmentDefinition;
import graphql.language.FragmentSpread;
import graphql.language.InlineFragment;
import graphql.language.IntValue;
import graphql.language.NonNullType;
import graphql.language.NullValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.language.StringValue;
import graphql.language.Type;
import graphql.language.TypeName;
import graphql.language.Value;
import graphql.language.VariableDefinition;
import graphql.language.VariableReference;
import graphql.parser.InvalidSyntaxException;
import graphql.parser.Parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Executes one GraphQL document against a field resolver; the result mirrors the selection. */
final class QueryShaper {

    /** Resolves one field of a parent object (a Map carrying "__typename") to Maps, Lists or scalars. */
    interface FieldResolver {
        Object resolve(Map<String, Object> parent, String field, Map<String, Object> args);

        /** Interfaces and unions the given concrete type belongs to (for `... on X`). */
        Set<String> supertypes(String typename);
    }

    /** A failure: status 0 is a GraphQL error in the answer, any other status is the HTTP status. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final List<String> messages;

        Failure(int status, List<String> messages) {
            super(String.join("; ", messages));
            this.status = status;
            this.messages = messages;
        }

        static Failure graphql(String message) {
            return new Failure(0, List.of(message));
        }

        static Failure http(int status, String... messages) {
            return new Failure(status, List.of(messages));
        }
    }

    private final Map<String, FragmentDefinition> fragments = new HashMap<>();
    private final OperationDefinition operation;
    private Map<String, Object> variables = new HashMap<>();
    private FieldResolver resolver;
    private final List<Map<String, Object>> errors = new ArrayList<>();

    /** Parses the document and picks the operation; a syntax error becomes an HTTP 400. */
    QueryShaper(String query, String operationName) {
        Document document;
        try {
            document = Parser.parse(query);
        } catch (InvalidSyntaxException e) {
            throw Failure.http(400, "Syntax error: " + e.getMessage());
        }
        OperationDefinition chosen = null;
        for (FragmentDefinition f : document.getDefinitionsOfType(FragmentDefinition.class)) {
            fragments.put(f.getName(), f);
        }
        for (OperationDefinition op : document.getDefinitionsOfType(OperationDefinition.class)) {
            if (operationName == null || operationName.equals(op.getName())) {
                if (chosen != null && operationName == null) {
                    throw Failure.http(400, "operationName is required for a document with several operations");
                }
                chosen = op;
            }
        }
        if (chosen == null) {
            throw Failure.http(400, "No operation " + (operationName == null ? "" : operationName) + " in the document");
        }
        operation = chosen;
    }

    String operationName() {
        return operation.getName();
    }

    boolean isMutation() {
        return operation.getOperation() == OperationDefinition.Operation.MUTATION;
    }

    /** Names of the operation's top-level fields (fragments at the top are not followed). */
    List<String> rootFields() {
        List<String> names = new ArrayList<>();
        for (Selection<?> s : operation.getSelectionSet().getSelections()) {
            if (s instanceof Field) {
                names.add(((Field) s).getName());
            }
        }
        return names;
    }

    /** Runs the operation; returns {"data": …} plus "errors" when some field failed. */
    Map<String, Object> execute(Map<String, Object> providedVariables, FieldResolver fieldResolver) {
        this.resolver = fieldResolver;
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            variables = coerceVariables(providedVariables == null ? Map.of() : providedVariables);
            Map<String, Object> root = new HashMap<>();
            root.put("__typename", isMutation() ? "Mutation" : "Query");
            answer.put("data", selectObject(root, List.of(operation.getSelectionSet())));
        } catch (Failure f) {
            if (f.status != 0) {
                throw f;
            }
            // A failure while coercing variables also ends up here, so the answer then carries
            // "data": null, whereas the GraphQL spec leaves "data" out altogether for an error
            // raised before execution begins.
            answer.put("data", null);
            addError(f.getMessage());
        }
        if (!errors.isEmpty()) {
            answer.put("errors", errors);
        }
        return answer;
    }

    private void addError(String message) {
        // Each error entry holds only "message"; the GraphQL spec also expects "locations" and,
        // for an error tied to a field, a "path" to that field, neither of which is added here.
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("message", message);
        errors.add(error);
    }

    private Map<String, Object> coerceVariables(Map<String, Object> provided) {
        Map<String, Object> values = new HashMap<>();
        for (VariableDefinition def : operation.getVariableDefinitions()) {
            Object value = provided.containsKey(def.getName()) ? provided.get(def.getName())
                    : def.getDefaultValue() == null ? null : literal(def.getDefaultValue());
            if (value == null && def.getType() instanceof NonNullType) {
                throw Failure.graphql("Variable '$" + def.getName() + "' of required type '"
                        + AstPrinter.printAst(def.getType()) + "' was not provided.");
            }
            values.put(def.getName(), coerce(value, def.getType()));
        }
        return values;
    }

    /** Makes JSON numbers fit the declared Int/Float types; everything else passes unchanged. */
    private static Object coerce(Object value, Type<?> type) {
        Type<?> t = type instanceof NonNullType ? ((NonNullType) type).getType() : type;
        if (value instanceof Number && t instanceof TypeName) {
            String name = ((TypeName) t).getName();
            if (name.equals("Int")) {
                // Number.intValue truncates, so a variable of 2.7 declared as Int arrives as 2,
                // whereas the GraphQL spec raises a coercion error for a non-integral Int value.
                return ((Number) value).intValue();
            }
            if (name.equals("Float")) {
                return ((Number) value).doubleValue();
            }
        }
        return value;
    }

    /** Converts a literal or variable reference to plain Java values. */
    private Object literal(Value<?> value) {
        if (value instanceof VariableReference) {
            String name = ((VariableReference) value).getName();
            if (!variables.containsKey(name)) {
                throw Failure.graphql("Variable '$" + name + "' is not defined by operation '" + operation.getName() + "'.");
            }
            return variables.get(name);
        }
        if (value instanceof IntValue) {
            return ((IntValue) value).getValue().intValue();
        }
        if (value instanceof FloatValue) {
            return ((FloatValue) value).getValue().doubleValue();
        }
        if (value instanceof StringValue) {
            return ((StringValue) value).getValue();
        }
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).isValue();
        }
        if (value instanceof EnumValue) {
            return ((EnumValue) value).getName();
        }
        if (value instanceof NullValue) {
            return null;
        }
        if (value instanceof ArrayValue) {
            List<Object> list = new ArrayList<>();
            for (Value<?> v : ((ArrayValue) value).getValues()) {
                list.add(literal(v));
            }
            return list;
        }
        if (value instanceof ObjectValue) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (ObjectField f : ((ObjectValue) value).getObjectFields()) {
                map.put(f.getName(), literal(f.getValue()));
            }
            return map;
        }
        throw Failure.graphql("Unsupported value " + value);
    }

    private Map<String, Object> selectObject(Map<String, Object> object, List<SelectionSet> sets) {
        LinkedHashMap<String, List<Field>> fields = new LinkedHashMap<>();
        for (SelectionSet set : sets) {
            collect(object, set, fields);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Field>> entry : fields.entrySet()) {
            Field field = entry.getValue().get(0);
            Object value;
            if (field.getName().equals("__typename")) {
                value = object.get("__typename");
            } else {
                Map<String, Object> args = new LinkedHashMap<>();
                field.getArguments().forEach(a -> args.put(a.getName(), literal(a.getValue())));
                try {
                    value = resolver.resolve(object, field.getName(), args);
                } catch (Failure f) {
                    if (f.status != 0) {
                        throw f;
                    }
                    addError(f.getMessage());
                    // The failed field becomes null even when the schema would declare it
                    // non-null, since no schema is consulted; the GraphQL spec instead propagates
                    // such a null up to the nearest nullable parent.
                    value = null;
                }
            }
            List<SelectionSet> sub = new ArrayList<>();
            for (Field f : entry.getValue()) {
                if (f.getSelectionSet() != null) {
                    sub.add(f.getSelectionSet());
                }
            }
            out.put(entry.getKey(), complete(value, sub));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object complete(Object value, List<SelectionSet> sub) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(complete(item, sub));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            if (!sub.isEmpty()) {
                return selectObject(map, sub);
            }
            Map<String, Object> plain = new LinkedHashMap<>();
            map.forEach((k, v) -> {
                if (!k.startsWith("_")) {
                    plain.put(k, v);
                }
            });
            return plain;
        }
        return value;
    }

    private void collect(Map<String, Object> object, SelectionSet set, LinkedHashMap<String, List<Field>> fields) {
        for (Selection<?> selection : set.getSelections()) {
            if (!included((DirectivesContainer<?>) selection)) {
                continue;
            }
            if (selection instanceof Field) {
                Field field = (Field) selection;
                String key = field.getAlias() != null ? field.getAlias() : field.getName();
                fields.computeIfAbsent(key, k -> new ArrayList<>()).add(field);
            } else if (selection instanceof FragmentSpread) {
                FragmentDefinition fragment = fragments.get(((FragmentSpread) selection).getName());
                if (fragment == null) {
                    // An unknown fragment is only noticed when a selection that reaches it is
                    // collected, so one behind a false @include or in an unused fragment passes;
                    // the GraphQL spec rejects the whole document at validation.
                    throw Failure.graphql("Unknown fragment '" + ((FragmentSpread) selection).getName() + "'.");
                }
                if (applies(fragment.getTypeCondition(), object)) {
                    collect(object, fragment.getSelectionSet(), fields);
                }
            } else if (selection instanceof InlineFragment) {
                InlineFragment inline = (InlineFragment) selection;
                if (applies(inline.getTypeCondition(), object)) {
                    collect(object, inline.getSelectionSet(), fields);
                }
            }
        }
    }

    private boolean applies(TypeName condition, Map<String, Object> object) {
        Object typename = object.get("__typename");
        if (condition == null || typename == null) {
            return true;
        }
        return condition.getName().equals(typename) || resolver.supertypes((String) typename).contains(condition.getName());
    }

    private boolean included(DirectivesContainer<?> container) {
        for (Directive directive : container.getDirectives()) {
            if (directive.getName().equals("include") || directive.getName().equals("skip")) {
                Object condition = directive.getArgument("if") == null ? null : literal(directive.getArgument("if").getValue());
                if (!(condition instanceof Boolean)) {
                    throw Failure.graphql("Directive @" + directive.getName() + " needs a Boolean 'if'.");
                }
                if (directive.getName().equals("include") != (Boolean) condition) {
                    return false;
                }
            }
        }
        return true;
    }
}
