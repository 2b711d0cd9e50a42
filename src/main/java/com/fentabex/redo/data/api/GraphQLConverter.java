package com.fentabex.redo.data.api;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fentabex.redo.data.api.annotations.GraphQLQuery;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The body format of every GraphQL service. A request is the called method's @GraphQLQuery text
 * with the @Body object as its variables: {"query": ..., "operationName": ..., "variables": ...}.
 * A response is GraphQL's {"data": ..., "errors": [...]}: its data object is read into the method's
 * result type, and an answer with errors fails the call with a {@link GraphQLException}.
 */
@Singleton
public class GraphQLConverter extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    /** The operation's name, e.g. "Android_AddFavorite_V1" in "mutation Android_AddFavorite_V1(". */
    private static final Pattern OPERATION_NAME =
            Pattern.compile("\\b(?:query|mutation|subscription)\\s+([_A-Za-z][_0-9A-Za-z]*)");

    private final ObjectMapper mapper;

    @Inject
    public GraphQLConverter(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Only for a method that carries @GraphQLQuery; for any other the factory declines.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        GraphQLQuery query = null;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof GraphQLQuery) {
                query = (GraphQLQuery) annotation;
            }
        }
        if (query == null) {
            return null;
        }
        final String queryText = query.value().trim();
        final String operationName = operationName(queryText);
        return (Converter<Object, RequestBody>) variables -> {
            ObjectNode request = mapper.createObjectNode();
            request.put("query", queryText);
            if (operationName != null) {
                request.put("operationName", operationName);
            }
            request.set("variables", variables != null
                    ? mapper.valueToTree(variables) : mapper.createObjectNode());
            return RequestBody.create(JSON, mapper.writeValueAsBytes(request));
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        final boolean isVoid = type == Void.class;
        final JavaType javaType = isVoid ? null : mapper.getTypeFactory().constructType(type);
        return (Converter<ResponseBody, Object>) body -> {
            JsonNode answer;
            try {
                answer = mapper.readTree(body.charStream());
            } finally {
                body.close();
            }
            if (answer == null || !answer.isObject()) {
                throw new IOException("GraphQL answer is not a JSON object");
            }
            JsonNode errors = answer.get("errors");
            if (errors != null && errors.isArray() && errors.size() > 0) {
                throw new GraphQLException(errorMessages(errors));
            }
            if (isVoid) {
                return null;
            }
            JsonNode data = answer.get("data");
            if (data == null || data.isNull()) {
                throw new IOException("GraphQL answer has no data");
            }
            return mapper.readerFor(javaType).readValue(mapper.treeAsTokens(data));
        };
    }

    static String operationName(String query) {
        Matcher matcher = OPERATION_NAME.matcher(query);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static List<String> errorMessages(JsonNode errors) {
        List<String> messages = new ArrayList<>();
        for (JsonNode error : errors) {
            JsonNode message = error.get("message");
            messages.add(message != null && !message.isNull() ? message.asText() : error.toString());
        }
        return messages;
    }

    /**
     * A GraphQL answer that carried errors. An IOException, so Retrofit hands it to the caller's
     * onError like a network failure, and ErrorParser shows the generic error text.
     */
    public static class GraphQLException extends IOException {
        public GraphQLException(List<String> messages) {
            super(TextUtils.join("\n", messages));
        }
    }
}
