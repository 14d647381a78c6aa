package vixr.bermuda.chat.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat message as the page sends and reads it: a JSON object holding at least _id, uid, otherId,
 * ts and updatedAt, and removedAt once it was deleted. Gson writes it back as that same object.
 */
@JsonAdapter(MessageDto.JsonForm.class)
public class MessageDto {
    public final JsonObject data;

    public MessageDto(JsonObject data) {
        this.data = data;
    }

    public static List<MessageDto> createAllFromJson(String json) {
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        List<MessageDto> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(new MessageDto(element.getAsJsonObject()));
        }
        return list;
    }

    public static MessageDto fromMessage(Message message) {
        return new MessageDto(JsonParser.parseString(message.getJson()).getAsJsonObject());
    }

    public static List<Message> toRealmObjects(List<MessageDto> list) {
        List<Message> messages = new ArrayList<>();
        for (MessageDto dto : list) {
            messages.add(new Message(dto.get_id(), string(dto.data, "uid"), string(dto.data, "otherId"),
                    number(dto.data, "ts", 0L), number(dto.data, "updatedAt", 0L), dto.data.toString()));
        }
        return messages;
    }

    public String get_id() {
        return string(data, "_id");
    }

    public Long getRemovedAt() {
        return number(data, "removedAt", null);
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Long number(JsonObject object, String name, Long defaultValue) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? defaultValue : Long.valueOf(value.getAsLong());
    }

    static final class JsonForm implements JsonSerializer<MessageDto> {
        @Override
        public JsonElement serialize(MessageDto src, Type typeOfSrc, JsonSerializationContext context) {
            return src.data;
        }
    }
}
