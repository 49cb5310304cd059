/*
 * Encodes JSON text into protobuf wire-format bytes using a JSON schema that maps each message
 * name to per-field entries, each holding a rule, a value type and a field number. encode looks up
 * the named message schema, parses the data and runs checkRequired recursively over nested
 * messages, then writeFields walks the data's keys and emits a tag plus a value through
 * writeValue, handing repeated fields to writeArray. Nested messages and packed arrays are built
 * in a separate ProtoWriter first, then copied into the outer writer after their byte length. The
 * schema field is shared by all calls and must be set before encode.
 */
package app.tellatec;

import com.sdk.chartboost.Libraries.Tracking.FieldRule;
import com.sdk.chartboost.Libraries.Tracking.FieldType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import util.StringUtils;

public class TellaTecEncoder {
    
    /**
     * Top-level table keyed by message name; it stays null until it is passed to the constructor
     * or to setSchema.
     */
    private JSONObject schema;
    
    public TellaTecEncoder() {

    }
    
    public TellaTecEncoder(JSONObject schema) {
        this.schema = schema;
    }
    
    // protobuf tag: field number shifted left by 3, combined with the wire type
    private int makeTag(String fieldType, int fieldNumber) {
        // The field type is looked up by concatenating a decoded prefix with the type name; for
        // example, field 3 with wire type 2 gives 24 | 2 = 26.
        return (fieldNumber << 3) | FieldType.forName(StringDecoder.decode(new byte[]{}, "") + fieldType).getWireType();
    }
    
    /**
     * Scalars are parsed from obj.toString(), so numeric strings such as "42" are accepted, while
     * text that does not parse throws NumberFormatException.
     */
    private void writeValue(Object obj, String valType, ProtoWriter pw, JSONObject schema) throws JSONException {
        switch (FieldType.forName(StringDecoder.decode(new byte[]{}, "") + valType)) {
        	
            case INT32:
            	pw.writeInt32(Integer.parseInt(obj.toString()));
                break;
            
            case INT64:
            	pw.writeInt64(Long.parseLong(obj.toString()));
                break;
            
            case BOOL:
            	// Booleans are written as 1 or 0 through the int64 writer.
            	pw.writeInt64(Boolean.parseBoolean(obj.toString()) ? 1 : 0);
                break;
            
            case FLOAT:
            	pw.writeFloat(Float.parseFloat(obj.toString()));
                break;
            
            case DOUBLE:
            	pw.writeDouble(Double.parseDouble(obj.toString()));
                break;
            
            case STRING:
                // The length prefix counts encoded bytes in CharsetHolder.charset, not characters,
                // so multi-byte characters make it larger than the string length.
                byte[] byts = obj.toString().getBytes(CharsetHolder.charset);
                pw.writeInt32(byts.length);
                pw.writeRawBytes(byts);
                break;
            
            // nested message: encoded separately and written length-delimited
            default:
            	JSONObject vtySch;
            	// The table of nested message types sits under a decoded key of the schema passed
            	// in; when that key is missing, an empty table makes the check below fail, and no
            	// value is written.
            	if (schema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            		vtySch = new JSONObject();
            	} else {
            		vtySch = schema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            	}
                if (!vtySch.isNull(valType)) {
                	// The nested message goes into its own writer because its byte length has to
                	// be written before its content.
                	ProtoWriter ppw = new ProtoWriter();
                	
                    // obj must be a JSONObject here, otherwise the cast throws ClassCastException.
                    this.writeFields(ppw, vtySch.getJSONObject(valType), (JSONObject) obj);
                    
                    byte[] byt = ppw.toByteArray();
                    pw.writeInt32(byt.length);
                    pw.writeRawBytes(byt);
                }
                break;
        }
    }
    
    private void writeArray(JSONArray objs, JSONObject schemaItem, ProtoWriter pw, JSONObject schema) throws JSONException {
        String valType = schemaItem.getString(StringDecoder.decode(new byte[]{}, ""));
        int fieldNumber = schemaItem.getInt(StringDecoder.decode(new byte[]{}, ""));
        // Unlike makeTag, this lookup uses the type name without the decoded prefix.
        FieldType type = FieldType.forName(valType);
        // strings and messages repeat the tag per element; other types are packed into one length-delimited field
        if (type == FieldType.STRING || type == FieldType.MESSAGE) {
            for (int i = 0; i < objs.length(); i++) {
                pw.writeUInt32(this.makeTag(valType, fieldNumber));
                this.writeValue(objs.get(i), valType, pw, schema);
            }
        } else {
            // Packed form: a single tag carrying the wire type of STRING (length-delimited), then
            // the total byte length, then every element's value written back to back with no tags
            // of its own.
            pw.writeUInt32((fieldNumber << 3) | FieldType.STRING.getWireType());
            ProtoWriter ppw = new ProtoWriter();
            for (int i = 0; i < objs.length(); i++) {
                this.writeValue(objs.get(i), valType, ppw, schema);
            }
            byte[] byt = ppw.toByteArray();
            pw.writeInt32(byt.length);
            pw.writeRawBytes(byt);
        }
    }
    
    /**
     * Iterates the keys of the data, not the schema, so every data key must have a schema entry or
     * getJSONObject throws JSONException.
     */
    private void writeFields(ProtoWriter pw, JSONObject schema, JSONObject obj) throws JSONException {
        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            
            Object value = obj.get(key);
            JSONObject schemaItem = schema.getJSONObject(key);
            String rule = schemaItem.getString(StringDecoder.decode(new byte[]{}, ""));
            String valType = schemaItem.getString(StringDecoder.decode(new byte[]{}, ""));
            int fieldNumber = schemaItem.getInt(StringDecoder.decode(new byte[]{}, ""));
            
            // An unknown rule string makes valueOf throw IllegalArgumentException.
            switch (FieldRule.valueOf(rule)) {
                case REQUIRED:
                case OPTIONAL:
                    pw.writeInt32(this.makeTag(valType, fieldNumber));
                    this.writeValue(value, valType, pw, schema);
                    break;
                case REPEATED:
                    // Null values and empty arrays produce no bytes at all, not even a tag.
                    if (value != null) {
                        JSONArray objs = (JSONArray) value;
                        if (objs.length() > 0) {
                            this.writeArray(objs, schemaItem, pw, schema);
                        }
                    }
            }
        }
    }
    
    /**
     * Walks the schema's keys and returns false on the first required field that is absent or JSON
     * null, at any nesting depth, and returns true otherwise; null arguments throw instead of
     * returning.
     */
    private boolean checkRequired(JSONObject obj, JSONObject schema) throws Exception {
    	
    	if(obj == null || schema == null) {
    		throw new Exception(StringDecoder.decode(new byte[]{}, "") + obj + StringDecoder.decode(new byte[]{}, "") + schema);
    	}
        
    	Iterator<String> iter = schema.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            JSONObject schemaItem = schema.getJSONObject(key);
            
            // Schema entries that lack the decoded key are skipped entirely.
            if(schemaItem.isNull(StringDecoder.decode(new byte[]{}, ""))) continue;
            
            String rule = schemaItem.getString(StringDecoder.decode(new byte[]{}, ""));
            String valType = schemaItem.getString(StringDecoder.decode(new byte[]{}, ""));
            
            JSONObject vtySch;
            if (schemaItem.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                vtySch = new JSONObject();
            } else {
                vtySch = schemaItem.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            }
            
            JSONObject valSch;
            if (schemaItem.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                valSch = new JSONObject();
            } else {
            	valSch = schemaItem.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            }
            
            switch (FieldRule.valueOf(rule)) {
            
                case REQUIRED:
                	
                    // isNull is true both for a missing key and for an explicit JSON null.
                    if (obj.isNull(key)) {
                        return false;
                    }
                    // falls through to validate sub-messages
                case OPTIONAL:
                	
                	if (obj.isNull(key)) continue;
                	if (!obj.isNull(key) && !vtySch.isNull(valType)) {
                        // Recursion only happens when the field's value type names a nested
                        // message in vtySch, so scalar fields stop here.
                        if (!this.checkRequired(obj.getJSONObject(key), vtySch.getJSONObject(valType))) {
                            return false;
                        }
                    }
                    break;
                case REPEATED:
            		
            		if (obj.isNull(key)) continue;
            		
                    if (!obj.isNull(key) && !vtySch.isNull(valType)) {
                    	
                        // Each element of a repeated message field must be a JSONObject, and every
                        // element is checked.
                        JSONArray items = obj.getJSONArray(key);
                        for (int i = 0; i < items.length(); i++) {
                            if (!this.checkRequired(items.getJSONObject(i), vtySch.getJSONObject(valType))) {
                                return false;
                            }
                        }
                    }
                    break;
            }
            
        }
        
        return true;
    }
    
    public JSONObject getSchema() {
        return this.schema;
    }
    
    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }
    
    public byte[] encode(String name, String data) throws Exception {
    	
    	// Empty or null inputs are rejected before the schema is touched.
    	if (StringUtils.isEmpty(name) || StringUtils.isEmpty(data)) {
    		throw new Exception(StringDecoder.decode(new byte[]{}, "") + data + StringDecoder.decode(new byte[]{}, "") + name);
    	}
        
        // An unknown message name throws instead of producing output.
        if(schema.isNull(name)) {
        	throw new Exception(StringDecoder.decode(new byte[]{}, "") + data + StringDecoder.decode(new byte[]{}, "") + name);
        }

        // This local variable shadows the field, so the calls below receive only the named
        // message's schema.
        JSONObject schema = this.schema.getJSONObject(name);
        
        // Malformed JSON data throws JSONException here.
        JSONObject obj = new JSONObject(data);
        if (this.checkRequired(obj, schema)) {
            ProtoWriter pw = new ProtoWriter();
            if (schema != null) {
                this.writeFields(pw, schema, obj);
                return pw.toByteArray();
            }
        }else {
        	throw new Exception(StringDecoder.decode(new byte[]{}, "") + data + StringDecoder.decode(new byte[]{}, "") + name);
        }
        
        // Reached only when the message schema is null.
        return null;
    }
}
