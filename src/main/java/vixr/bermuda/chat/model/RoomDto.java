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
 * A chat room as the page sends and reads it: a JSON object holding at least uid, otherId and
 * updatedAt, and removedAt once it was removed or cleared. Gson writes it back as that same object.
 */
@JsonAdapter(RoomDto.JsonForm.class)
public class RoomDto {
    public final JsonObject data;

    public RoomDto(JsonObject data) {
        this.data = data;
    }

    public static List<RoomDto> createAllFromJson(String json) {
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        List<RoomDto> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(new RoomDto(element.getAsJsonObject()));
        }
        return list;
    }

    public static RoomDto fromRoom(Room room) {
        return new RoomDto(JsonParser.parseString(room.getJson()).getAsJsonObject());
    }

    public static List<Room> toRealmObjects(List<RoomDto> list) {
        List<Room> rooms = new ArrayList<>();
        for (RoomDto dto : list) {
            rooms.add(new Room(dto.getUid(), dto.getOtherId(), dto.getUpdatedAt(), dto.getRemovedAt(), dto.data.toString()));
        }
        return rooms;
    }

    public String getUid() {
        return MessageDto.string(data, "uid");
    }

    public String getOtherId() {
        return MessageDto.string(data, "otherId");
    }

    public long getUpdatedAt() {
        return MessageDto.number(data, "updatedAt", 0L);
    }

    public Long getRemovedAt() {
        return MessageDto.number(data, "removedAt", null);
    }

    static final class JsonForm implements JsonSerializer<RoomDto> {
        @Override
        public JsonElement serialize(RoomDto src, Type typeOfSrc, JsonSerializationContext context) {
            return src.data;
        }
    }
}
