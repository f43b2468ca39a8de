package de.drariren.csl.filemanager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.drariren.csl.transport.AbstractHttpClient;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is a {@link HttpResponseHandler} which uses Jackson JSON serialisation to generate the entityt from the JSON
 * data
 * 
 * @HttpClientInput
 */
public class JSONBindingResponseHandler<T> implements HttpResponseHandler<T>
{
	
	/**
	 * The response class (see {@link ObjectMapper#readValue(com.fasterxml.jackson.core.JsonParser, Class)}
	 */
	private Class<T> clazz;
	
	/**
	 * The mapper for serialisation / deserialisation
	 */
	private ObjectMapper mapper;
	
	
	/**
	 * Constructor with given response class and set polymorpic type validator for only the response class
	 * 
	 * @param clazz the response class
	 */
	public JSONBindingResponseHandler(Class<T> clazz)
	{
		this.clazz = clazz;
		// No extra base types are passed, so only the response class itself is allowed as a
		// polymorphic base type.
		initMapper();
	}
	
	
	/**
	 * Constructor with given response class and set polymorpic type validator
	 * 
	 * @param clazz the response class
	 * @param allowedBaseTypes allowed base types for polymorphic serialisation / deserialisation
	 */
	public JSONBindingResponseHandler(Class<T> clazz, Class<?>... allowedBaseTypes)
	{
		this.clazz = clazz;
		initMapper(allowedBaseTypes);
	}
	
	
	/**
	 * Initialise the mapper for the JSON binding and the corresponding {@link TypeFactory}
	 * see {@link TypeFactory#withClassLoader(ClassLoader)}
	 * 
	 * @param allowedBaseTypes the allowed base types
	 */
	private void initMapper(Class<?>... allowedBaseTypes)
	{
		// Jackson resolves type names through the class loader of the response class instead of
		// its default loader.
		TypeFactory tf = TypeFactory.defaultInstance().withClassLoader(clazz.getClassLoader());
		// The response class is always an allowed polymorphic base type. Further base types only
		// widen this set. The validator is consulted only for polymorphic type handling.
		BasicPolymorphicTypeValidator.Builder builder = BasicPolymorphicTypeValidator.builder().allowIfBaseType(clazz);
		for ( Class<?> allowedBaseType : allowedBaseTypes )
		{
			builder = builder.allowIfBaseType(allowedBaseType);
		}
		BasicPolymorphicTypeValidator validator = builder.build();
		mapper = new ObjectMapper();
		mapper.setPolymorphicTypeValidator(validator);
		mapper.setTypeFactory(tf);
	}
	
	
	@Override
	public T handleResponse(HttpResponse resp) throws IOException
	{
		// check for errors
		AbstractHttpClient.checkResponseErrors(resp);
		
		// The error check runs before the body is opened, so an error response never reaches the
		// JSON parser. The content stream is closed even when parsing fails.
		try (InputStream is = resp.getContent())
		{
			return mapper.readValue(is, clazz);
		}
	}
	
}
