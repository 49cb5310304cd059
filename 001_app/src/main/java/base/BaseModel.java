package base;

/** The base of the request and response models that are sent as JSON. */
public class BaseModel {
}
